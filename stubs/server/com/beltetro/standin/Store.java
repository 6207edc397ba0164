// Stand-in back-end state: the seed data (stubs/server/seed.json) loaded into memory, plus tokens, codes and mails.
package com.beltetro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.beltetro.standin.StandInServer.ApiError;

final class Store {
    private static final Pattern TODAY = Pattern.compile("today([+-]\\d+)?");
    private static final Pattern NOW = Pattern.compile("now(-(\\d+)([mhd]))?");

    final JsonObject seed;
    final JsonObject district;
    final JsonArray accounts, persons, groups, conversations, jobs;
    final JsonObject attendance;
    final ZoneId zone;
    String baseUrl = "";

    /** access token -> [userId, expiry ms, refresh token]; refresh token -> userId */
    final Map<String, Object[]> accessTokens = new HashMap<>();
    final Map<String, Integer> refreshTokens = new HashMap<>();
    final Map<String, String> verificationCodes = new HashMap<>();
    final List<JsonObject> sparkPostMails = new ArrayList<>();
    final List<JsonObject> portalMails = new ArrayList<>();
    final Map<String, String> mailTokens = new HashMap<>();
    final Map<String, JsonObject> devices = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String[]> fileInfo = new HashMap<>();
    int nextId = 20000;

    Store(Path seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        JsonObject raw = StandInServer.GSON.fromJson(text, JsonObject.class);
        JsonObject d = raw.getAsJsonObject("district");
        zone = ZoneId.of(d.has("timezone") ? d.get("timezone").getAsString() : "UTC");
        seed = resolve(raw).getAsJsonObject();
        district = seed.getAsJsonObject("district");
        accounts = seed.getAsJsonArray("accounts");
        persons = seed.getAsJsonArray("persons");
        groups = seed.getAsJsonArray("groups");
        conversations = seed.getAsJsonArray("conversations");
        jobs = seed.getAsJsonArray("jobs");
        attendance = seed.getAsJsonObject("attendance");
    }

    /** Turns "today", "today+3", "today-10" into dates and "now", "now-90m", "now-2h", "now-3d" into epoch ms. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), resolve(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolve(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            Matcher m = TODAY.matcher(s);
            if (m.matches()) {
                return new JsonPrimitive(today().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""))).toString());
            }
            m = NOW.matcher(s);
            if (m.matches()) {
                long ms = 0;
                if (m.group(1) != null) {
                    long n = Long.parseLong(m.group(2));
                    ms = n * ("m".equals(m.group(3)) ? 60000L : "h".equals(m.group(3)) ? 3600000L : 86400000L);
                }
                return new JsonPrimitive(System.currentTimeMillis() - ms);
            }
        }
        return e;
    }

    LocalDate today() {
        return LocalDate.now(zone);
    }

    int newId() {
        return nextId++;
    }

    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static int integer(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) if (!e.isJsonNull() && e.getAsString().equalsIgnoreCase(value)) return true;
        return false;
    }

    static boolean containsInt(JsonArray a, int value) {
        for (JsonElement e : a) if (e.getAsInt() == value) return true;
        return false;
    }

    // ---- accounts and tokens

    JsonObject accountByUsername(String username) {
        for (JsonElement e : accounts) {
            JsonObject a = e.getAsJsonObject();
            if (username != null && str(a, "username").equalsIgnoreCase(username.trim())) return a;
        }
        return null;
    }

    JsonObject accountById(int userId) {
        for (JsonElement e : accounts) if (integer(e.getAsJsonObject(), "userId") == userId) return e.getAsJsonObject();
        return null;
    }

    static int userId(JsonObject account) {
        return integer(account, "userId");
    }

    /** The account of a valid "Bearer TOKEN" header, or 401. */
    JsonObject accountForBearer(String header) throws ApiError {
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7))
            throw new ApiError(401, "unauthorized", "Full authentication is required to access this resource");
        Object[] t = accessTokens.get(header.substring(7).trim());
        if (t == null || (Long) t[1] < System.currentTimeMillis())
            throw new ApiError(401, "invalid_token", "The access token is invalid or has expired");
        JsonObject a = accountById((Integer) t[0]);
        if (a == null) throw new ApiError(401, "invalid_token", "The account no longer exists");
        return a;
    }

    /** Issues a new access/refresh token pair; returns the SMOAuthResponse JSON. */
    JsonObject issueTokens(JsonObject account, String refresh) {
        int lifetime = seed.has("tokenLifetimeSeconds") ? seed.get("tokenLifetimeSeconds").getAsInt() : 3600;
        String access = UUID.randomUUID().toString();
        if (refresh == null) refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Object[]{userId(account), System.currentTimeMillis() + lifetime * 1000L, refresh});
        refreshTokens.put(refresh, userId(account));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("expires_in", lifetime);
        o.addProperty("refresh_token", refresh);
        o.addProperty("scope", "read write");
        o.addProperty("token_type", "bearer");
        return o;
    }

    void revokeAll(int userId) {
        accessTokens.values().removeIf(t -> (Integer) t[0] == userId);
        refreshTokens.values().removeIf(id -> id == userId);
    }

    /** username and password of a "Basic base64(user:pw)" header, or null. */
    static String[] basic(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        try {
            String s = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            int i = s.indexOf(':');
            return i < 0 ? null : new String[]{s.substring(0, i), s.substring(i + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Records a mail "sent" by the portal and prints it. */
    void portalMail(String to, String subject, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("to", to);
        m.addProperty("subject", subject);
        m.addProperty("text", text);
        portalMails.add(m);
        System.out.println("[stand-in] portal mail to " + to + ": " + subject + "\n  " + text);
    }

    // ---- people

    JsonObject person(int personId) {
        for (JsonElement e : persons) if (integer(e.getAsJsonObject(), "personId") == personId) return e.getAsJsonObject();
        return null;
    }

    JsonObject organization(int id) {
        for (JsonElement e : district.getAsJsonArray("organizations")) if (integer(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", "");
        return o;
    }

    /** Claimed persons and their dependents. */
    Set<Integer> visiblePersons(JsonObject account) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement e : arr(account, "claimed")) {
            ids.add(e.getAsInt());
            JsonObject p = person(e.getAsInt());
            if (p != null) for (JsonElement d : arr(p, "dependents")) ids.add(integer(d.getAsJsonObject(), "personId"));
        }
        return ids;
    }

    /** Persons whose contact e-mail is the account's username or whose contact phone the account verified. */
    List<Integer> claimable(JsonObject account) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : persons) {
            JsonObject p = e.getAsJsonObject();
            boolean match = contains(arr(p, "contactEmails"), str(account, "username"));
            for (JsonElement ph : arr(p, "contactPhones"))
                if (contains(arr(account, "verifiedPhones"), digits(ph.getAsString()))) match = true;
            if (match) ids.add(integer(p, "personId"));
        }
        return ids;
    }

    /** Customer ids the account belongs to: those of its claimed persons, or its own customerId. */
    Set<Integer> customers(JsonObject account) {
        Set<Integer> ids = new LinkedHashSet<>();
        if (account.has("customerId")) ids.add(integer(account, "customerId"));
        for (int id : visiblePersons(account)) {
            JsonObject p = person(id);
            if (p != null) ids.add(integer(p, "customerId"));
        }
        return ids;
    }

    /** Profile JSON (contacts.Profile) of an account. */
    static JsonObject profile(JsonObject account) {
        JsonObject p = new JsonObject();
        p.addProperty("firstName", str(account, "firstName"));
        p.addProperty("lastName", str(account, "lastName"));
        p.addProperty("userId", String.valueOf(userId(account)));
        p.addProperty("id", String.valueOf(userId(account)));
        p.addProperty("isRegistered", true);
        p.addProperty("friendlyName", str(account, "firstName") + " " + str(account, "lastName"));
        return p;
    }

    /** The profile for a user/profile id: an account's, or one listed in a group's members. */
    JsonObject profileById(String id) {
        try {
            JsonObject a = accountById(Integer.parseInt(id));
            if (a != null) return profile(a);
        } catch (NumberFormatException ignored) {
        }
        for (JsonElement g : groups) {
            for (JsonElement m : arr(g.getAsJsonObject(), "members")) {
                JsonObject p = m.getAsJsonObject().getAsJsonObject("profile");
                if (p != null && id.equals(str(p, "id"))) return p.deepCopy();
            }
        }
        return null;
    }

    /** Roles of a user/profile id: an account's roles, or those of its group membership. */
    JsonArray rolesById(String id) {
        try {
            JsonObject a = accountById(Integer.parseInt(id));
            if (a != null) return arr(a, "roles").deepCopy();
        } catch (NumberFormatException ignored) {
        }
        for (JsonElement g : groups) {
            for (JsonElement m : arr(g.getAsJsonObject(), "members")) {
                JsonObject p = m.getAsJsonObject().getAsJsonObject("profile");
                if (p != null && id.equals(str(p, "id"))) return arr(m.getAsJsonObject(), "roles").deepCopy();
            }
        }
        return new JsonArray();
    }

    /** User JSON (contacts.User) of an account. */
    static JsonObject user(JsonObject a) {
        JsonObject u = new JsonObject();
        u.addProperty("id", userId(a));
        u.addProperty("firstName", str(a, "firstName"));
        u.addProperty("lastName", str(a, "lastName"));
        u.addProperty("displayName", str(a, "firstName") + " " + str(a, "lastName"));
        u.addProperty("enabled", true);
        u.addProperty("login", str(a, "username"));
        u.addProperty("phone", str(a, "phone"));
        u.addProperty("email", str(a, "username"));
        u.addProperty("sms", str(a, "phone"));
        return u;
    }

    /** The customer of this id: the seed's district or one of its otherDistricts; null if none. */
    JsonObject district(int id) {
        if (integer(district, "id") == id) return district;
        for (JsonElement e : arr(seed, "otherDistricts")) if (integer(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    /** The district as My.district / Membership.district. */
    JsonObject districtRef() {
        JsonObject d = new JsonObject();
        d.add("name", district.get("name"));
        d.add("zip", district.get("zip"));
        return d;
    }
}
