// Stand-in for the portal (AuthenticationService, PortalService), the device service (DeviceService), SparkPost's
// transmissions endpoint (SparkPostEmailService) and the file store used by the upload SDK stand-in.
package com.beltetro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import static com.beltetro.standin.StandInServer.ApiError;
import static com.beltetro.standin.StandInServer.Reply;
import static com.beltetro.standin.StandInServer.Req;
import static com.beltetro.standin.Store.str;

/**
 * Registers handlers on the server for token grants and sign-out, sign-up, confirmation and
 * password-reset links, app version checks, device registration, mail transmissions, and file
 * upload and download, each reading or changing the shared Store. Confirmation and reset links use
 * one-use tokens: a token is put into mailTokens when the mail is sent and removed when its link
 * is opened.
 */
final class AccountApi {
    private final StandInServer server;
    private final Store s;

    AccountApi(StandInServer server) {
        this.server = server;
        this.s = server.store;
    }

    void register() {
        server.route("POST", "portal", "api/2/oauth/token", false, this::token);
        server.route("DELETE", "portal", "api/2/oauth/token/{token}", false, this::signOut);
        server.route("GET", "portal", "api/2/oauth/user", true, r -> portalUser(r.account));
        server.route("POST", "portal", "api/2/users", false, this::signUp);
        server.route("POST", "portal", "api/2/users/reset/password", false, this::resetPassword);
        server.route("POST", "portal", "api/2/users/{userId}/emailConfirmRequest", false, this::resendConfirmation);
        server.route("GET", "portal", "confirm/{token}", false, this::confirmLink);
        server.route("GET", "portal", "reset/{token}", false, this::resetLink);

        server.route("GET", "device", "api/1/apps/{osType}/{name}/{version}", false, this::apiVersion);
        server.route("PUT", "device", "api/1/devices/{uuid}", false, this::registerDevice);

        server.route("POST", "mail", "api/v1/transmissions", false, this::transmission);

        server.route("POST", "files", "", false, this::storeFile);
        server.route("POST", "files", "upload", false, this::storeFile);
        server.route("GET", "files", "{handle}", false, this::serveFile);
        // A thumbnail: the processing path names the file's own link last; the stored image is served as it is.
        server.route("GET", "files", "process/{security}/{resize}/{scheme}/{host}/files/{handle}", false, this::serveFile);
    }

    // ---- portal

    private Object token(Req r) throws ApiError {
        if (Store.basic(r.headers.get("authorization")) == null)
            throw new ApiError(401, "unauthorized", "Client authentication is required");
        Map<String, String> form = r.form();
        String grant = r.query.containsKey("grant_type") ? r.query.get("grant_type") : form.get("grant_type");
        if ("password".equals(grant)) {
            JsonObject a = s.accountByUsername(form.get("username"));
            if (a == null || !str(a, "password").equals(form.get("password")))
                throw new ApiError(400, "invalid_grant", "Bad credentials", "password");
            a.addProperty("lastLogin", System.currentTimeMillis());
            return s.issueTokens(a, null);
        }
        if ("refresh_token".equals(grant)) {
            String refresh = r.query.containsKey("refresh_token") ? r.query.get("refresh_token") : form.get("refresh_token");
            Integer userId = refresh == null ? null : s.refreshTokens.get(refresh);
            JsonObject a = userId == null ? null : s.accountById(userId);
            if (a == null) throw new ApiError(400, "invalid_grant", "Invalid refresh token", "refresh_token");
            s.accessTokens.values().removeIf(t -> refresh.equals(t[2]));
            return s.issueTokens(a, refresh);
        }
        throw new ApiError(400, "unsupported_grant_type", "Unsupported grant type: " + grant, "grant_type");
    }

    private Object signOut(Req r) throws ApiError {
        Object[] t = s.accessTokens.remove(r.param("token"));
        if (t == null) {
            Integer id = s.refreshTokens.remove(r.param("token"));
            if (id == null) throw new ApiError(404, "not_found", "Unknown token");
            return null;
        }
        s.refreshTokens.remove((String) t[2]);
        return null;
    }

    /** SMPortalUser JSON. */
    private JsonObject portalUser(JsonObject a) {
        JsonObject u = new JsonObject();
        u.addProperty("id", Store.userId(a));
        u.addProperty("firstName", str(a, "firstName"));
        u.addProperty("lastName", str(a, "lastName"));
        u.addProperty("enabled", true);
        long lastLogin = a.has("lastLogin") ? a.get("lastLogin").getAsLong() : 0;
        u.addProperty("lastLogin", lastLogin);
        JsonObject login = new JsonObject();
        login.addProperty("type", "PORTAL");
        login.addProperty("username", str(a, "username"));
        login.addProperty("usernameFormat", "email");
        login.addProperty("lastLogin", lastLogin);
        login.addProperty("details", "");
        login.addProperty("confirmed", Store.bool(a, "confirmed"));
        JsonArray logins = new JsonArray();
        logins.add(login);
        u.add("logins", logins);
        return u;
    }

    private Object signUp(Req r) throws ApiError {
        JsonObject body = r.object();
        String username = str(body, "username"), password = str(body, "password");
        if (username == null || !username.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw new ApiError(400, "invalid", "A valid e-mail address is required", "username");
        if (password == null || password.length() < 6)
            throw new ApiError(400, "invalid", "The password must have at least 6 characters", "password");
        if (s.accountByUsername(username) != null)
            throw new ApiError(409, "duplicate", "An account with this e-mail address already exists", "username");
        JsonObject a = new JsonObject();
        a.addProperty("userId", s.newId());
        a.addProperty("username", username.trim());
        a.addProperty("password", password);
        a.addProperty("firstName", "");
        a.addProperty("lastName", "");
        a.addProperty("confirmed", false);
        JsonArray roles = new JsonArray();
        roles.add("PARENT");
        a.add("roles", roles);
        if (s.seed.has("newAccountFeatures")) a.add("features", s.seed.get("newAccountFeatures").deepCopy());
        s.accounts.add(a);
        sendConfirmation(a);
        return portalUser(a);
    }

    private void sendConfirmation(JsonObject a) {
        String token = UUID.randomUUID().toString();
        s.mailTokens.put("confirm:" + token, str(a, "username"));
        s.portalMail(str(a, "username"), "Confirm your e-mail address",
                "Open " + server.url("portal") + "confirm/" + token + " to confirm your account.");
    }

    private Object resetPassword(Req r) throws ApiError {
        JsonObject a = s.accountByUsername(str(r.object(), "username"));
        // An unknown address is refused with 403, which the app shows as "not recognized".
        if (a == null) throw new ApiError(403, "forbidden", "No account with this username", "username");
        String token = UUID.randomUUID().toString();
        s.mailTokens.put("reset:" + token, str(a, "username"));
        s.portalMail(str(a, "username"), "Reset your password",
                "Open " + server.url("portal") + "reset/" + token + "?password=NEW_PASSWORD to set a new password.");
        return null;
    }

    private Object resendConfirmation(Req r) throws ApiError {
        String[] cred = Store.basic(r.headers.get("authorization"));
        JsonObject a = s.accountById(r.intParam("userId"));
        if (cred == null || a == null || !str(a, "username").equalsIgnoreCase(cred[0]) || !str(a, "password").equals(cred[1]))
            throw new ApiError(401, "unauthorized", "Bad credentials");
        if (Store.bool(a, "confirmed")) throw new ApiError(400, "already_confirmed", "The e-mail address is already confirmed", "username");
        sendConfirmation(a);
        return null;
    }

    private Object confirmLink(Req r) throws ApiError {
        String username = s.mailTokens.remove("confirm:" + r.param("token"));
        if (username == null || !server.confirmEmail(username)) throw new ApiError(404, "not_found", "Unknown or used link");
        return text("Your e-mail address " + username + " is confirmed.");
    }

    private Object resetLink(Req r) throws ApiError {
        String password = r.query.get("password");
        if (password == null || password.length() < 6)
            throw new ApiError(400, "invalid", "Give the new password (at least 6 characters) as ?password=", "password");
        String username = s.mailTokens.remove("reset:" + r.param("token"));
        JsonObject a = s.accountByUsername(username);
        if (a == null) throw new ApiError(404, "not_found", "Unknown or used link");
        a.addProperty("password", password);
        s.revokeAll(Store.userId(a));
        return text("The password of " + username + " is changed.");
    }

    private static Reply text(String t) {
        return new Reply(200, "text/plain; charset=utf-8", t.getBytes(StandardCharsets.UTF_8));
    }

    // ---- device service

    private Object apiVersion(Req r) throws ApiError {
        for (JsonElement e : Store.arr(s.seed, "apps")) {
            JsonObject app = e.getAsJsonObject();
            if (!r.param("osType").equals(str(app, "osType")) || !r.param("name").equals(str(app, "name"))) continue;
            boolean supported = compareVersions(r.param("version"), str(app, "minimumVersion")) >= 0;
            JsonObject info = new JsonObject();
            info.addProperty("status", supported ? "SUPPORTED" : "UPGRADE_REQUIRED");
            JsonObject detail = new JsonObject();
            detail.addProperty("message", supported ? "This version is supported."
                    : "Please update the app to version " + str(app, "minimumVersion") + " or later.");
            detail.addProperty("location", str(app, "location"));
            info.add("detail", detail);
            return info;
        }
        throw new ApiError(404, "not_found", "Unknown app " + r.param("osType") + "/" + r.param("name"));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9].*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object registerDevice(Req r) throws ApiError {
        JsonObject d = r.object();
        if (str(d, "uuid") != null && !r.param("uuid").equals(str(d, "uuid")))
            throw new ApiError(400, "invalid", "The uuid in the path and in the body differ", "uuid");
        d.addProperty("uuid", r.param("uuid"));
        s.devices.put(r.param("uuid"), d);
        System.out.println("[stand-in] device registered: " + d);
        return d;
    }

    // ---- SparkPost

    private Object transmission(Req r) throws ApiError {
        String key = r.headers.get("authorization");
        // Any non-blank authorization value is accepted, unlike SparkPost, which rejects an
        // unknown API key with 401.
        if (key == null || key.trim().isEmpty()) throw new ApiError(401, "unauthorized", "API key required");
        JsonObject mail = r.object();
        JsonArray recipients = mail.has("recipients") && mail.get("recipients").isJsonArray() ? mail.getAsJsonArray("recipients") : new JsonArray();
        if (recipients.size() == 0) throw new ApiError(422, "invalid", "At least one recipient is required", "recipients");
        // No mail is delivered: the transmission is only stored in sparkPostMails and logged, and
        // every recipient is counted as accepted with none rejected, whereas SparkPost sends the
        // mail and can reject recipients.
        String id = String.valueOf(s.newId());
        mail.addProperty("id", id);
        s.sparkPostMails.add(mail);
        System.out.println("[stand-in] SparkPost transmission " + id + ": " + mail);
        JsonObject results = new JsonObject();
        results.addProperty("total_rejected_recipients", 0);
        results.addProperty("total_accepted_recipients", recipients.size());
        results.addProperty("id", id);
        JsonObject out = new JsonObject();
        out.add("results", results);
        return out;
    }

    // ---- file store

    private Object storeFile(Req r) throws ApiError {
        if (r.body.length == 0) throw new ApiError(400, "invalid", "No file content");
        JsonObject config = s.district.getAsJsonObject("configuration").getAsJsonObject("attachments");
        if (r.query.containsKey("key") && !r.query.get("key").equals(str(config, "key")))
            throw new ApiError(403, "forbidden", "Unknown storage key", "key");
        String handle = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        String type = r.contentType.isEmpty() ? "application/octet-stream" : r.contentType;
        String name = r.query.getOrDefault("filename", handle);
        s.files.put(handle, r.body);
        s.fileInfo.put(handle, new String[]{type, name});
        JsonObject o = new JsonObject();
        o.addProperty("handle", handle);
        o.addProperty("url", server.url("files") + handle);
        o.addProperty("filename", name);
        o.addProperty("mimetype", type);
        o.addProperty("size", r.body.length);
        return o;
    }

    private Object serveFile(Req r) throws ApiError {
        byte[] b = s.files.get(r.param("handle"));
        if (b == null) throw new ApiError(404, "not_found", "No file " + r.param("handle"));
        return new Reply(200, s.fileInfo.get(r.param("handle"))[0], b);
    }
}
