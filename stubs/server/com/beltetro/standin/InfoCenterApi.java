// Stand-in for the InfoCenter service (InfoCenterService): identities, customers and destination preferences,
// phone verification, read items, broadcast job messages, push devices and account deletion.
package com.beltetro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import static com.beltetro.standin.StandInServer.ApiError;
import static com.beltetro.standin.StandInServer.Req;
import static com.beltetro.standin.Store.arr;
import static com.beltetro.standin.Store.bool;
import static com.beltetro.standin.Store.integer;
import static com.beltetro.standin.Store.str;

final class InfoCenterApi {
    private final StandInServer server;
    private final Store s;
    private final Random random = new Random();

    InfoCenterApi(StandInServer server) {
        this.server = server;
        this.s = server.store;
    }

    void register() {
        String ic = "infocenter";
        server.route("GET", ic, "api/1/identities/claimed", true, r -> persons(r.account, arr(r.account, "claimed"), r.query.get("expansions")));
        server.route("PUT", ic, "api/1/identities/claimed", true, this::setClaimed);
        server.route("GET", ic, "api/1/identities/claimable", true, r -> persons(r.account, ids(s.claimable(r.account)), r.query.get("expansions")));
        server.route("POST", ic, "api/1/identities/autoclaim", true, this::autoClaim);
        server.route("GET", ic, "api/1/customers", true, this::customers);
        server.route("GET", ic, "api/1/customers/{customerId}", true, this::customer);
        server.route("PUT", ic, "api/1/customers/{customerId}/destinations/preferences", true, this::setPreferences);
        server.route("GET", ic, "api/1/customers/{customerId}/jobs/{jobId}/people/{personId}/messages", true, this::jobDetail);
        server.route("PUT", ic, "api/1/devices/{uuid}", true, this::setDevice);
        server.route("POST", ic, "api/1/verify/phone/{phone}/synchronous/sms", true, r -> sendCode(r, "SMS"));
        server.route("POST", ic, "api/1/verify/phone/{phone}/synchronous/audio", true, r -> sendCode(r, "voice call"));
        server.route("POST", ic, "api/1/verify/phone/{phone}/code/{code}", true, this::checkCode);
        server.route("GET", ic, "api/1/verify/phone/{phone}/status", true, this::phoneStatus);
        server.route("GET", ic, "api/1/users/settings", true, r -> readItems(r.account));
        server.route("PUT", ic, "api/1/users/settings", true, this::setReadItems);
        server.route("DELETE", ic, "api/1/deleteinformation/account", true, this::deleteAccount);
    }

    private static JsonArray ids(Iterable<Integer> list) {
        JsonArray a = new JsonArray();
        for (int i : list) a.add(i);
        return a;
    }

    // ---- identities

    /** contacts.Person JSON with the expansions asked for (enrollment, dependents, dependents/enrollment[/users]). */
    JsonObject person(int id, String expansions) {
        JsonObject p = s.person(id);
        if (p == null) return null;
        String exp = expansions == null ? "" : expansions;
        boolean top = exp.matches("(^|.*,)enrollment(,.*|$)");
        boolean deps = exp.contains("dependents");
        boolean depEnrollment = exp.contains("dependents/enrollment");
        boolean users = exp.contains("dependents/enrollment/users");
        JsonObject o = basePerson(p);
        if (top) o.add("enrollment", enrollment(p, false));
        if (deps) {
            JsonArray d = new JsonArray();
            for (JsonElement e : arr(p, "dependents")) {
                JsonObject dep = s.person(integer(e.getAsJsonObject(), "personId"));
                if (dep == null) continue;
                JsonObject dp = basePerson(dep);
                if (depEnrollment) dp.add("enrollment", enrollment(dep, users));
                JsonObject link = new JsonObject();
                link.add("dependent", dp);
                link.addProperty("guardianCategory", str(e.getAsJsonObject(), "guardianCategory"));
                d.add(link);
            }
            o.add("dependents", d);
        }
        return o;
    }

    private JsonObject basePerson(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"firstName", "lastName", "languageCode", "guardianCategory", "grade", "lunchBalance", "amBusRoute", "pmBusRoute"}) {
            o.addProperty(k, str(p, k) == null ? "" : str(p, k));
        }
        o.addProperty("personId", integer(p, "personId"));
        o.addProperty("id", integer(p, "personId"));
        o.addProperty("customerId", integer(p, "customerId"));
        JsonArray orgs = new JsonArray();
        for (JsonElement e : arr(p, "organizations")) orgs.add(s.organization(e.getAsInt()).deepCopy());
        o.add("organizations", orgs);
        // Attendance counts come from the absences on record.
        int absences = 0, tardies = 0;
        for (JsonElement e : arr(s.attendance, "absences")) {
            JsonObject a = e.getAsJsonObject();
            if (integer(a, "personId") != integer(p, "personId")) continue;
            if ("late".equals(str(a, "type"))) tardies++;
            else absences += arr(a, "absenceDates").size();
        }
        boolean student = p.has("grade");
        o.addProperty("absenceCount", student ? String.valueOf(absences) : "");
        o.addProperty("tardyCount", student ? String.valueOf(tardies) : "");
        o.add("dependents", new JsonArray());
        o.add("enrollment", new JsonArray());
        return o;
    }

    private JsonArray enrollment(JsonObject p, boolean users) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(p, "enrollment")) {
            JsonObject en = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("sectionId", str(en, "sectionId"));
            o.addProperty("numericGrade", str(en, "numericGrade"));
            o.addProperty("descriptiveGrade", str(en, "descriptiveGrade"));
            o.add("details", en.has("details") ? en.get("details").deepCopy() : new JsonObject());
            o.add("organization", s.organization(integer(en, "organizationId")).deepCopy());
            if (users) {
                JsonArray u = new JsonArray();
                for (JsonElement a : s.accounts) {
                    if (Store.contains(arr(a.getAsJsonObject(), "sections"), str(en, "sectionId"))) u.add(Store.user(a.getAsJsonObject()));
                }
                o.add("users", u);
            }
            out.add(o);
        }
        return out;
    }

    JsonArray persons(JsonObject account, JsonArray personIds, String expansions) {
        JsonArray out = new JsonArray();
        for (JsonElement e : personIds) {
            JsonObject p = person(e.getAsInt(), expansions);
            if (p != null) out.add(p);
        }
        return out;
    }

    private Object setClaimed(Req r) throws ApiError {
        JsonElement body = r.json();
        if (!body.isJsonArray()) throw new ApiError(400, "invalid_body", "A list of {customerId, personId} is required");
        List<Integer> claimable = s.claimable(r.account);
        JsonArray claimed = new JsonArray();
        for (JsonElement e : body.getAsJsonArray()) {
            int id = integer(e.getAsJsonObject(), "personId");
            if (!claimable.contains(id) && !Store.containsInt(arr(r.account, "claimed"), id))
                throw new ApiError(403, "forbidden", "Person " + id + " cannot be claimed by this account", "personId");
            if (!Store.containsInt(claimed, id)) claimed.add(id);
        }
        r.account.add("claimed", claimed);
        return persons(r.account, claimed, "enrollment,dependents,dependents/enrollment");
    }

    private Object autoClaim(Req r) {
        JsonArray claimed = arr(r.account, "claimed");
        for (int id : s.claimable(r.account)) if (!Store.containsInt(claimed, id)) claimed.add(id);
        return initializeResponse(r.account);
    }

    /** InitializeResponse JSON: the claimed persons, the account's staff user, customer and portal user ids. */
    JsonObject initializeResponse(JsonObject account) {
        JsonObject o = new JsonObject();
        o.add("persons", persons(account, arr(account, "claimed"), "enrollment,dependents,dependents/enrollment"));
        JsonArray users = new JsonArray();
        // The district (staff) users the account stands for: a parent has only its persons.
        if (Store.contains(arr(account, "roles"), "TEACHER")) users.add(Store.user(account));
        o.add("users", users);
        Set<Integer> customers = s.customers(account);
        o.addProperty("customerId", customers.isEmpty() ? null : String.valueOf(customers.iterator().next()));
        o.addProperty("portalUserId", String.valueOf(Store.userId(account)));
        return o;
    }

    // ---- customers and preferences

    private JsonObject checkCustomer(JsonObject account, int customerId) throws ApiError {
        JsonObject d = s.district(customerId);
        if (!s.customers(account).contains(customerId) || d == null)
            throw new ApiError(404, "not_found", "No customer " + customerId);
        return d;
    }

    private Object customers(Req r) {
        JsonArray out = new JsonArray();
        for (int id : s.customers(r.account)) {
            JsonObject d = s.district(id);
            if (d == null) continue;
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.add("name", d.get("name"));
            c.add("timezone", d.get("timezone"));
            String exp = r.query.getOrDefault("expansions", "");
            if (exp.contains("settings")) c.add("settings", d.get("settings").deepCopy());
            if (exp.contains("notificationtypes")) c.add("notificationTypes", d.get("notificationTypes").deepCopy());
            if (exp.contains("destinationPreferences")) c.add("destinationPreferences", preferences(r.account, id).deepCopy());
            out.add(c);
        }
        return out;
    }

    private Object customer(Req r) throws ApiError {
        JsonObject d = checkCustomer(r.account, r.intParam("customerId"));
        JsonObject c = new JsonObject();
        c.add("id", d.get("id"));
        c.add("name", d.get("name"));
        c.add("timezone", d.get("timezone"));
        return c;
    }

    private JsonArray allTypeIds(int customerId) {
        JsonArray a = new JsonArray();
        for (JsonElement t : s.district(customerId).getAsJsonArray("notificationTypes")) a.add(integer(t.getAsJsonObject(), "id"));
        return a;
    }

    /** The account's destination preferences for a customer; a new account starts with its login e-mail. */
    JsonObject preferences(JsonObject account, int customerId) {
        JsonObject all = account.has("destinationPreferences") ? account.getAsJsonObject("destinationPreferences") : new JsonObject();
        account.add("destinationPreferences", all);
        String key = String.valueOf(customerId);
        if (!all.has(key)) {
            JsonObject p = new JsonObject();
            JsonObject email = new JsonObject();
            email.addProperty("email", str(account, "username"));
            email.addProperty("canDelete", false);
            email.add("registry", registry("yes", bool(account, "confirmed")));
            email.add("notificationTypes", allTypeIds(customerId));
            JsonArray emails = new JsonArray();
            emails.add(email);
            p.add("emails", emails);
            p.add("phones", new JsonArray());
            p.add("smses", new JsonArray());
            p.add("devices", new JsonArray());
            all.add(key, p);
        }
        return all.getAsJsonObject(key);
    }

    private static JsonObject registry(String consent, boolean active) {
        JsonObject r = new JsonObject();
        r.addProperty("consent", consent);
        r.addProperty("active", active);
        return r;
    }

    private Object setPreferences(Req r) throws ApiError {
        int customerId = r.intParam("customerId");
        JsonObject settings = checkCustomer(r.account, customerId).getAsJsonObject("settings");
        JsonObject old = preferences(r.account, customerId);
        JsonObject body = r.object();
        JsonObject next = new JsonObject();
        String[][] kinds = {{"phones", "phone", "maxPhones"}, {"smses", "sms", "maxSms"}, {"emails", "email", "maxEmails"}, {"devices", "uuid", null}};
        for (String[] k : kinds) {
            JsonArray in = body.has(k[0]) && body.get(k[0]).isJsonArray() ? body.getAsJsonArray(k[0]) : new JsonArray();
            if (k[2] != null && in.size() > integer(settings, k[2]))
                throw new ApiError(400, "limit_exceeded", "At most " + integer(settings, k[2]) + " " + k[0] + " are allowed", k[0]);
            JsonArray out = new JsonArray();
            for (JsonElement e : in) {
                JsonObject item = e.getAsJsonObject();
                String value = str(item, k[1]);
                if (value == null || value.trim().isEmpty()) throw new ApiError(400, "invalid", "Missing " + k[1], k[0]);
                JsonObject before = find(arr(old, k[0]), k[1], value);
                out.add(destination(r.account, k[1], item, before, settings, customerId));
            }
            next.add(k[0], out);
        }
        for (String[] k : kinds) {
            for (JsonElement e : arr(old, k[0])) {
                JsonObject before = e.getAsJsonObject();
                if (k[2] != null && !bool(before, "canDelete") && find(next.getAsJsonArray(k[0]), k[1], str(before, k[1])) == null)
                    throw new ApiError(400, "not_deletable", str(before, k[1]) + " cannot be deleted", k[0]);
            }
        }
        r.account.getAsJsonObject("destinationPreferences").add(String.valueOf(customerId), next);
        return next;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            String v = str(e.getAsJsonObject(), key);
            if (v != null && (v.equalsIgnoreCase(value) || ("phone".equals(key) || "sms".equals(key)) && Store.digits(v).equals(Store.digits(value))))
                return e.getAsJsonObject();
        }
        return null;
    }

    /** One stored destination: the client's numbers, consent and types; the server's verification and delete flags. */
    private JsonObject destination(JsonObject account, String key, JsonObject item, JsonObject before, JsonObject settings, int customerId) {
        JsonObject o = new JsonObject();
        String value = str(item, key);
        o.addProperty(key, value);
        if ("uuid".equals(key)) {
            JsonObject device = s.devices.get(value);
            o.addProperty("name", str(item, "name") != null ? str(item, "name") : device != null ? str(device, "name") : "Android");
        }
        JsonArray types = new JsonArray();
        JsonArray valid = allTypeIds(customerId);
        if (item.has("notificationTypes") && item.get("notificationTypes").isJsonArray()) {
            for (JsonElement t : item.getAsJsonArray("notificationTypes")) if (Store.containsInt(valid, t.getAsInt()) && !Store.containsInt(types, t.getAsInt())) types.add(t.getAsInt());
        }
        o.add("notificationTypes", types);
        o.addProperty("canDelete", before != null ? bool(before, "canDelete") : bool(settings, "canAddDeleteManualDestinations"));
        JsonObject reg = item.has("registry") && item.get("registry").isJsonObject() ? item.getAsJsonObject("registry") : null;
        JsonObject oldReg = before != null && before.has("registry") && before.get("registry").isJsonObject() ? before.getAsJsonObject("registry") : null;
        String consent = str(reg, "consent") != null ? str(reg, "consent") : str(oldReg, "consent") != null ? str(oldReg, "consent")
                : bool(settings, "requireConsent") ? "pending" : "yes";
        if ("phone".equals(key) || "sms".equals(key)) {
            o.add("registry", registry(consent, Store.contains(arr(account, "verifiedPhones"), Store.digits(value))));
            if ("phone".equals(key)) o.addProperty("isBrokenState", bool(item, "isBrokenState"));
        } else if ("email".equals(key)) {
            boolean active = bool(oldReg, "active") || value.equalsIgnoreCase(str(account, "username")) && bool(account, "confirmed");
            o.add("registry", registry(consent, active));
        }
        return o;
    }

    // ---- phone verification

    private Object sendCode(Req r, String channel) throws ApiError {
        String phone = Store.digits(r.param("phone"));
        if (phone.length() < 7) throw new ApiError(400, "invalid", "Not a phone number: " + r.param("phone"), "phoneNumber");
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000)); // the app takes four-character codes
        s.verificationCodes.put(phone, code);
        System.out.println("[stand-in] verification code for " + r.param("phone") + " (" + channel + "): " + code);
        return null;
    }

    private Object checkCode(Req r) throws ApiError {
        String phone = Store.digits(r.param("phone"));
        String code = s.verificationCodes.get(phone);
        if (code == null || !code.equals(r.param("code").trim()))
            throw new ApiError(400, "invalid_code", "The verification code is not valid", "code");
        s.verificationCodes.remove(phone);
        markVerified(r.account, phone);
        return null;
    }

    /** Adds the number to the account's verified phones and activates its phone and SMS destinations. */
    static void markVerified(JsonObject account, String phone) {
        JsonArray verified = arr(account, "verifiedPhones");
        if (!Store.contains(verified, phone)) verified.add(phone);
        JsonObject all = account.has("destinationPreferences") ? account.getAsJsonObject("destinationPreferences") : new JsonObject();
        for (String customer : all.keySet()) {
            for (String list : new String[]{"phones", "smses"}) {
                for (JsonElement e : arr(all.getAsJsonObject(customer), list)) {
                    JsonObject d = e.getAsJsonObject();
                    String v = str(d, "phones".equals(list) ? "phone" : "sms");
                    if (Store.digits(v).equals(phone) && d.has("registry")) d.getAsJsonObject("registry").addProperty("active", true);
                }
            }
        }
    }

    private Object phoneStatus(Req r) {
        String phone = Store.digits(r.param("phone"));
        String status = Store.contains(arr(r.account, "verifiedPhones"), phone) ? "verified"
                : s.verificationCodes.containsKey(phone) ? "pending" : "unverified";
        return new JsonPrimitive(status);
    }

    // ---- read items, jobs, devices, account

    private JsonObject readItems(JsonObject account) {
        JsonObject o = new JsonObject();
        o.add("readItems", arr(account, "readItems").deepCopy());
        return o;
    }

    private Object setReadItems(Req r) throws ApiError {
        JsonObject body = r.object();
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(body, "readItems")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("job", integer(i, "job"));
            o.addProperty("customer", integer(i, "customer"));
            items.add(o);
        }
        r.account.add("readItems", items);
        return readItems(r.account);
    }

    private Object jobDetail(Req r) throws ApiError {
        int jobId = r.intParam("jobId"), personId = r.intParam("personId");
        JsonObject job = null;
        for (JsonElement e : s.jobs) if (integer(e.getAsJsonObject(), "id") == jobId && integer(e.getAsJsonObject(), "customerId") == r.intParam("customerId")) job = e.getAsJsonObject();
        if (job == null || !Store.containsInt(arr(job, "people"), personId) || !s.visiblePersons(r.account).contains(personId))
            throw new ApiError(404, "not_found", "No message of job " + jobId + " for person " + personId);
        JsonObject p = s.person(personId);
        JsonObject content = job.getAsJsonObject("content");
        JsonObject detail = new JsonObject();
        if (content.has("email")) {
            JsonObject email = fill(content.getAsJsonObject("email").deepCopy(), p);
            if (!email.has("attachments")) email.add("attachments", new JsonArray());
            detail.add("email", email);
        }
        if (content.has("phone")) detail.add("phone", voice(fill(content.getAsJsonObject("phone").deepCopy(), p), jobId, personId));
        if (content.has("sms")) detail.add("sms", fill(content.getAsJsonObject("sms").deepCopy(), p));
        return detail;
    }

    /**
     * The voice message as the phone call plays it: its text parts are "spoken" into one WAV in the file store (8 kHz
     * 8-bit mono, a 440 Hz tone of 60 ms per character), and the parts become that file's URL.
     */
    private JsonObject voice(JsonObject phone, int jobId, int personId) {
        int chars = 0;
        for (JsonElement e : arr(phone, "parts")) chars += e.getAsString().length();
        int n = chars * 480;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        String handle = "voice-" + jobId + "-" + personId + ".wav";
        s.files.put(handle, b.array());
        s.fileInfo.put(handle, new String[]{"audio/wav", handle});
        JsonArray parts = new JsonArray();
        parts.add(server.url("files") + handle);
        phone.add("parts", parts);
        return phone;
    }

    /** Puts the person's names into the {firstName} and {lastName} placeholders of the job's content. */
    private static JsonObject fill(JsonObject o, JsonObject person) {
        for (String k : new ArrayList<>(o.keySet())) {
            JsonElement v = o.get(k);
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) o.addProperty(k, fill(v.getAsString(), person));
            else if (v.isJsonArray()) {
                JsonArray a = new JsonArray();
                for (JsonElement x : v.getAsJsonArray()) a.add(x.isJsonPrimitive() ? new JsonPrimitive(fill(x.getAsString(), person)) : x);
                o.add(k, a);
            }
        }
        return o;
    }

    private static String fill(String text, JsonObject person) {
        return text.replace("{firstName}", str(person, "firstName")).replace("{lastName}", str(person, "lastName"));
    }

    private Object setDevice(Req r) {
        for (int customerId : s.customers(r.account)) {
            JsonArray devices = arr(preferences(r.account, customerId), "devices");
            if (find(devices, "uuid", r.param("uuid")) != null) continue;
            JsonObject d = new JsonObject();
            d.addProperty("uuid", r.param("uuid"));
            JsonObject registered = s.devices.get(r.param("uuid"));
            d.addProperty("name", registered != null && str(registered, "name") != null ? str(registered, "name") : "Android");
            d.add("notificationTypes", allTypeIds(customerId));
            devices.add(d);
        }
        return null;
    }

    private Object deleteAccount(Req r) {
        int userId = Store.userId(r.account);
        s.accounts.remove(r.account);
        s.revokeAll(userId);
        for (JsonElement g : s.groups) arr(g.getAsJsonObject(), "members").remove(memberIndex(g.getAsJsonObject(), String.valueOf(userId)));
        System.out.println("[stand-in] account " + str(r.account, "username") + " deleted");
        return null;
    }

    /** The members entry of a group for a user/profile id, or null. */
    static JsonElement memberIndex(JsonObject group, String id) {
        for (JsonElement m : arr(group, "members")) {
            JsonObject mo = m.getAsJsonObject();
            String mid = mo.has("userId") ? String.valueOf(integer(mo, "userId")) : str(mo.getAsJsonObject("profile"), "id");
            if (id.equals(mid)) return m;
        }
        return null;
    }
}
