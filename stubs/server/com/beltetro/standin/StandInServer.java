// Stand-in for the app's back-end services (portal sign-in, device, InfoCenter with attendance, message service,
// SparkPost mail and the file store): one loopback HTTP server answering from in-memory state loaded from seed.json.
package com.beltetro.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base URLs: {@code url("portal")} (AuthenticationService + PortalService), {@code url("device")},
 * {@code url("infocenter")} (InfoCenterService + ISafeArrivalService), {@code url("message")}, {@code url("mail")}
 * (SparkPost) and {@code url("files")} (file store).
 */
public final class StandInServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One route: method, service prefix and path pattern whose {name} segments become parameters. */
    private static final class Route {
        final String method, service;
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String method, String service, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.service = service;
            this.parts = pattern.isEmpty() ? new String[0] : pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }
    }

    interface Handler {
        /** Returns the JSON to send (200), a {@link Reply}, or null for 204 No Content. */
        Object handle(Req req) throws ApiError;
    }

    /** A reply other than plain JSON 200. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** An error answered with the SMRestError shape {code, message, property}. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code, property;

        ApiError(int status, String code, String message, String property) {
            super(message);
            this.status = status;
            this.code = code;
            this.property = property;
        }

        ApiError(int status, String code, String message) {
            this(status, code, message, "");
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", getMessage());
            o.addProperty("property", property);
            return o;
        }
    }

    /** One request as the handlers see it. */
    static final class Req {
        String method, contentType;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
        /** The signed-in account, set on authenticated routes. */
        JsonObject account;

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name) throws ApiError {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                throw new ApiError(404, "not_found", "No such " + name);
            }
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonElement json() throws ApiError {
            try {
                JsonElement e = GSON.fromJson(text(), JsonElement.class);
                if (e == null || e.isJsonNull()) throw new ApiError(400, "invalid_body", "A JSON body is required");
                return e;
            } catch (com.google.gson.JsonParseException e) {
                throw new ApiError(400, "invalid_body", "The body is not JSON");
            }
        }

        JsonObject object() throws ApiError {
            JsonElement e = json();
            if (!e.isJsonObject()) throw new ApiError(400, "invalid_body", "A JSON object is required");
            return e.getAsJsonObject();
        }

        /** Form fields of an application/x-www-form-urlencoded body. */
        Map<String, String> form() {
            return parseQuery(text());
        }
    }

    private final List<Route> routes = new ArrayList<>();
    final Store store;
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    private StandInServer(Store store) {
        this.store = store;
        new AccountApi(this).register();
        new InfoCenterApi(this).register();
        new AttendanceApi(this).register();
        new MessageApi(this).register();
    }

    /**
     * Starts the server on 127.0.0.1. Port 0 takes a free port. A null seed takes stubs/server/seed.json found from
     * the working directory or one of its parents (tests run from app/).
     */
    public static StandInServer start(int port, Path seed) throws IOException {
        StandInServer server = new StandInServer(new Store(seed != null ? seed : defaultSeed()));
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::dispatch);
        server.executor = Executors.newFixedThreadPool(4);
        server.http.setExecutor(server.executor);
        server.http.start();
        server.baseUrl = "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
        server.store.baseUrl = server.baseUrl;
        return server;
    }

    static Path defaultSeed() {
        Path dir = Paths.get("").toAbsolutePath();
        for (Path d = dir; d != null; d = d.getParent()) {
            Path p = d.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(p)) return p;
        }
        return dir.resolve("stubs/server/seed.json");
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return baseUrl;
    }

    /** Base URL of one service: portal, device, infocenter, message, mail or files (ends with '/'). */
    public String url(String service) {
        return baseUrl + service + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last code sent by a phone verification request for this number (digits compared), or null. */
    public String lastVerificationCode(String phone) {
        synchronized (store) {
            return store.verificationCodes.get(Store.digits(phone));
        }
    }

    /** Every message received by the SparkPost transmissions endpoint, oldest first. */
    public List<JsonObject> sentMails() {
        synchronized (store) {
            return new ArrayList<>(store.sparkPostMails);
        }
    }

    /** Mails the portal "sent" (sign-up confirmation, resent confirmation, password reset), oldest first. */
    public List<JsonObject> portalMails() {
        synchronized (store) {
            return new ArrayList<>(store.portalMails);
        }
    }

    /** A copy of an account's stored destination preferences for a customer (phones, smses, emails, devices), or null. */
    public JsonObject destinationPreferences(String username, int customerId) {
        synchronized (store) {
            JsonObject a = store.accountByUsername(username);
            JsonObject all = a == null ? null : a.getAsJsonObject("destinationPreferences");
            return all == null || !all.has(String.valueOf(customerId)) ? null : all.getAsJsonObject(String.valueOf(customerId)).deepCopy();
        }
    }

    /** Sends a broadcast job now, as the district would: an SMS with this text to these persons of customer 101. */
    public void sendJob(int id, String text, int notificationTypeId, int... persons) {
        synchronized (store) {
            JsonObject j = new JsonObject();
            j.addProperty("id", id);
            j.addProperty("customerId", 101);
            j.addProperty("name", text);
            j.addProperty("notificationTypeId", notificationTypeId);
            j.add("sender", GSON.toJsonTree(java.util.Collections.singletonMap("firstName", "Office")));
            j.addProperty("sentTimestampMs", System.currentTimeMillis());
            JsonArray people = new JsonArray();
            for (int p : persons) people.add(p);
            j.add("people", people);
            JsonObject content = new JsonObject();
            content.add("sms", GSON.toJsonTree(java.util.Collections.singletonMap("body", text)));
            j.add("content", content);
            store.jobs.add(j);
        }
    }

    /** The ids of the jobs an account has marked read (its users/settings read items). */
    public List<Integer> readJobs(String username) {
        synchronized (store) {
            List<Integer> ids = new ArrayList<>();
            for (JsonElement e : Store.arr(store.accountByUsername(username), "readItems")) ids.add(e.getAsJsonObject().get("job").getAsInt());
            return ids;
        }
    }

    /** Copies of the stored conversations (author, text, participants, per-user state, comments, attachments). */
    public List<JsonObject> conversations() {
        synchronized (store) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : store.conversations) out.add(e.getAsJsonObject().deepCopy());
            return out;
        }
    }

    /**
     * Adds a comment by a user to a conversation, carrying one file put in the file store under its url here; returns the
     * file's handle.
     */
    public String addComment(int conversationId, String authorUserId, String text, String filename, String mimetype, byte[] content) {
        synchronized (store) {
            String handle = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            store.files.put(handle, content);
            store.fileInfo.put(handle, new String[]{mimetype, filename});
            JsonObject a = new JsonObject();
            a.addProperty("url", url("files") + handle);
            a.addProperty("handle", handle);
            a.addProperty("filename", filename);
            a.addProperty("mimetype", mimetype);
            a.addProperty("size", content.length);
            JsonObject cm = new JsonObject();
            cm.addProperty("id", "c" + store.newId());
            cm.addProperty("authorUserId", authorUserId);
            cm.addProperty("text", text);
            cm.addProperty("sentTimestampMs", System.currentTimeMillis());
            JsonArray attachments = new JsonArray();
            attachments.add(a);
            cm.add("attachments", attachments);
            for (JsonElement e : store.conversations)
                if (e.getAsJsonObject().get("id").getAsInt() == conversationId) Store.arr(e.getAsJsonObject(), "comments").add(cm);
            return handle;
        }
    }

    /** The bytes the file store holds under a handle, or null. */
    public byte[] storedFile(String handle) {
        synchronized (store) {
            return store.files.get(handle);
        }
    }

    /** A copy of the device the device service registered under this uuid (name, token, app), or null. */
    public JsonObject device(String uuid) {
        synchronized (store) {
            JsonObject d = store.devices.get(uuid);
            return d == null ? null : d.deepCopy();
        }
    }

    /** Marks a phone number of an account verified, as a correct verification code does. */
    public void verifyPhone(String username, String phone) {
        synchronized (store) {
            InfoCenterApi.markVerified(store.accountByUsername(username), Store.digits(phone));
        }
    }

    /** Confirms the e-mail login of an account, as its confirmation link does. */
    public boolean confirmEmail(String username) {
        synchronized (store) {
            JsonObject a = store.accountByUsername(username);
            if (a == null) return false;
            a.addProperty("confirmed", true);
            return true;
        }
    }

    /** A copy of the attendance records (students with their PINs, absences with their persons and dates). */
    public JsonObject attendance() {
        synchronized (store) {
            return store.attendance.deepCopy();
        }
    }

    /** Sets a student's attendance PIN, as the PIN settings do. */
    public void setPin(int personId, String pin) {
        synchronized (store) {
            for (JsonElement e : Store.arr(store.attendance, "students"))
                if (e.getAsJsonObject().get("personId").getAsInt() == personId) e.getAsJsonObject().addProperty("pinValue", pin);
        }
    }

    /** The school marks a student absent for a day (a marked absence, unexplained until a parent explains it). */
    public int markAbsent(int personId, String date) {
        synchronized (store) {
            JsonObject a = new JsonObject(), d = new JsonObject();
            d.addProperty("date", date);
            JsonArray dates = new JsonArray();
            dates.add(d);
            int id = store.newId();
            a.addProperty("id", id);
            a.addProperty("personId", personId);
            a.addProperty("type", "fullDay");
            a.addProperty("reasonCode", "");
            a.addProperty("comment", "");
            a.add("absenceDates", dates);
            a.addProperty("source", "school");
            a.addProperty("client", "");
            a.addProperty("createdBy", "Attendance Office");
            a.addProperty("createdTimestampMs", System.currentTimeMillis());
            a.addProperty("isMarked", true);
            a.addProperty("unexplained", true);
            Store.arr(store.attendance, "absences").add(a);
            return id;
        }
    }

    void route(String method, String service, String pattern, boolean auth, Handler handler) {
        routes.add(new Route(method, service, pattern, auth, handler));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        int status;
        String type = "application/json; charset=utf-8";
        byte[] out;
        String raw = ex.getRequestURI().getRawPath();
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod().toUpperCase();
            req.query = parseQuery(ex.getRequestURI().getRawQuery());
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            req.contentType = req.headers.getOrDefault("content-type", "");
            req.body = readAll(ex.getRequestBody());
            String[] segs = split(raw);
            Object result = null;
            boolean found = false;
            synchronized (store) {
                for (Route r : routes) {
                    if (!r.method.equals(req.method) || segs.length != r.parts.length + 1 || !segs[0].equals(r.service))
                        continue;
                    if (!match(r, segs, req)) continue;
                    found = true;
                    if (r.auth) req.account = store.accountForBearer(req.headers.get("authorization"));
                    result = r.handler.handle(req);
                    break;
                }
            }
            if (!found) throw new ApiError(404, "not_found", "No endpoint " + req.method + " " + raw);
            if (result == null) {
                status = 204;
                out = new byte[0];
            } else if (result instanceof Reply) {
                Reply reply = (Reply) result;
                status = reply.status;
                type = reply.type;
                out = reply.body;
            } else {
                status = 200;
                out = GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            out = GSON.toJson(e.json()).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(new ApiError(500, "server_error", String.valueOf(e)).json()).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[stand-in] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = status == 204 || status == 304 || out.length == 0;
        ex.sendResponseHeaders(status, empty ? -1 : out.length);
        if (!empty) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static boolean match(Route r, String[] segs, Req req) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < r.parts.length; i++) {
            String p = r.parts[i], s = segs[i + 1];
            if (p.startsWith("{")) params.put(p.substring(1, p.length() - 1), s);
            else if (!p.equals(s)) return false;
        }
        req.params = params;
        return true;
    }

    /** Decoded, non-empty path segments (a trailing slash is ignored). */
    private static String[] split(String rawPath) {
        List<String> out = new ArrayList<>();
        for (String s : rawPath.split("/")) {
            if (!s.isEmpty()) out.add(decode(s.replace("+", "%2B")));
        }
        return out.toArray(new String[0]);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) m.put(decode(pair), "");
            else m.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** Runs the stand-in as its own process: args [port [seed.json]]; prints its base URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path seed = args.length > 1 ? Paths.get(args[1]) : null;
        StandInServer server = start(port, seed);
        System.out.println("Stand-in back-end running at " + server.baseUrl());
        for (String s : new String[]{"portal", "device", "infocenter", "message", "mail", "files"}) {
            System.out.println("  " + s + ": " + server.url(s));
        }
    }
}
