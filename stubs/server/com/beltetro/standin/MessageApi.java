// Stand-in for the message service (IMessageService): initialize, the profile/configuration (api/3/my), groups and
// memberships, conversations with comments, and the message list that merges broadcast jobs and conversations.
package com.beltetro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import static com.beltetro.standin.StandInServer.ApiError;
import static com.beltetro.standin.StandInServer.Reply;
import static com.beltetro.standin.StandInServer.Req;
import static com.beltetro.standin.Store.arr;
import static com.beltetro.standin.Store.bool;
import static com.beltetro.standin.Store.integer;
import static com.beltetro.standin.Store.str;

final class MessageApi {
    private final StandInServer server;
    private final Store s;
    private final InfoCenterApi infoCenter;
    private final Random random = new Random();

    MessageApi(StandInServer server) {
        this.server = server;
        this.s = server.store;
        this.infoCenter = new InfoCenterApi(server);
    }

    void register() {
        String m = "message";
        server.route("POST", m, "api/3/initialize", true, r -> infoCenter.initializeResponse(r.account));
        server.route("GET", m, "api/3/my", true, this::my);
        server.route("GET", m, "api/3/groups", true, this::ownedGroups);
        server.route("POST", m, "api/3/groups", true, this::createGroup);
        server.route("PATCH", m, "api/3/groups/{id}", true, this::renameGroup);
        server.route("DELETE", m, "api/3/groups/{id}", true, this::deleteGroup);
        server.route("DELETE", m, "api/1/groups/{groupId}/members/{profileId}", true, this::removeMember);
        server.route("GET", m, "api/3/groupmemberships", true, this::memberships);
        server.route("POST", m, "api/3/groupmemberships/{accessCode}", true, this::join);
        server.route("DELETE", m, "api/1/groupmemberships/{groupId}", true, this::leave);
        server.route("GET", m, "api/4/messages", true, this::messages);
        server.route("GET", m, "api/3/my/conversations", true, this::conversations);
        server.route("POST", m, "api/3/my/conversations", true, this::createConversation);
        server.route("GET", m, "api/3/my/conversations/{id}", true, r -> myConversation(conversation(r), r.account));
        server.route("PATCH", m, "api/1/my/conversations/{id}", true, this::updateConversation);
        server.route("DELETE", m, "api/1/my/conversations/{id}", true, this::deleteConversation);
        server.route("GET", m, "api/3/my/conversations/{id}/comments", true, this::newComments);
        server.route("POST", m, "api/3/my/conversations/{id}/comments", true, this::createComment);
        server.route("DELETE", m, "api/1/comments/{commentId}", true, this::deleteComment);
    }


    private static String uid(JsonObject account) {
        return String.valueOf(Store.userId(account));
    }

    private static boolean hasRole(JsonObject account, String role) {
        return Store.contains(arr(account, "roles"), role);
    }

    private JsonObject owner(String id) {
        JsonObject o = new JsonObject();
        JsonObject p = s.profileById(id);
        o.add("profile", p != null ? p : new JsonObject());
        o.add("roles", s.rolesById(id));
        return o;
    }

    // ---- profile

    private Object my(Req r) {
        JsonObject o = new JsonObject();
        o.add("profile", Store.profile(r.account));
        o.add("roles", arr(r.account, "roles").deepCopy());
        o.add("district", s.customers(r.account).isEmpty() ? null : s.districtRef());
        o.add("features", r.account.has("features") ? r.account.get("features").deepCopy() : new JsonObject());
        o.add("configuration", s.district.get("configuration").deepCopy());
        o.addProperty("portalUserId", uid(r.account));
        return o;
    }

    // ---- groups

    private JsonObject group(Req r, String param) throws ApiError {
        int id = r.intParam(param);
        for (JsonElement e : s.groups) if (integer(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        throw new ApiError(404, "not_found", "No group " + id);
    }

    private JsonObject ownGroup(Req r, String param) throws ApiError {
        JsonObject g = group(r, param);
        if (integer(g, "ownerUserId") != Store.userId(r.account)) throw new ApiError(403, "forbidden", "Only the owner can change this group");
        return g;
    }

    /** timservices Group JSON. */
    private JsonObject groupJson(JsonObject g, JsonObject account) {
        JsonObject o = new JsonObject();
        boolean mine = integer(g, "ownerUserId") == Store.userId(account);
        boolean tim = !"ROSTER".equals(str(g, "datasource"));
        o.addProperty("id", integer(g, "id"));
        o.addProperty("name", str(g, "name"));
        o.addProperty("code", str(g, "code"));
        JsonArray people = new JsonArray();
        for (JsonElement e : arr(g, "members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject member = new JsonObject();
            member.addProperty("status", str(m, "status"));
            if (m.has("userId")) {
                JsonObject a = s.accountById(integer(m, "userId"));
                if (a == null) continue;
                member.add("profile", Store.profile(a));
            } else {
                member.add("profile", m.getAsJsonObject("profile").deepCopy());
            }
            member.add("roles", arr(m, "roles").deepCopy());
            people.add(member);
        }
        o.add("people", people);
        o.addProperty("canEdit", mine && tim);
        o.addProperty("canDelete", mine && tim);
        o.addProperty("datasource", tim ? "TIM" : "ROSTER");
        JsonObject ownerAccount = s.accountById(integer(g, "ownerUserId"));
        o.add("owner", ownerAccount == null ? null : Store.profile(ownerAccount));
        return o;
    }

    private Object ownedGroups(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.groups) if (integer(e.getAsJsonObject(), "ownerUserId") == Store.userId(r.account)) list.add(groupJson(e.getAsJsonObject(), r.account));
        JsonObject o = new JsonObject();
        o.add("groups", list);
        return o;
    }

    private Object createGroup(Req r) throws ApiError {
        JsonObject features = r.account.has("features") ? r.account.getAsJsonObject("features") : new JsonObject();
        if (!hasRole(r.account, "TEACHER") || !bool(features, "messaging.createGroup"))
            throw new ApiError(403, "forbidden", "This account cannot create groups");
        String name = str(r.object(), "name");
        if (name == null || name.trim().isEmpty()) throw new ApiError(400, "invalid", "A group name is required", "name");
        JsonObject g = new JsonObject();
        g.addProperty("id", s.newId());
        g.addProperty("name", name.trim());
        g.addProperty("code", newAccessCode());
        g.addProperty("ownerUserId", Store.userId(r.account));
        g.addProperty("datasource", "TIM");
        g.add("members", new JsonArray());
        s.groups.add(g);
        return groupJson(g, r.account);
    }

    private String newAccessCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(chars.charAt(random.nextInt(chars.length())));
            if (groupByCode(b.toString()) == null) return b.toString();
        }
    }

    private JsonObject groupByCode(String code) {
        for (JsonElement e : s.groups) if (code.equalsIgnoreCase(str(e.getAsJsonObject(), "code"))) return e.getAsJsonObject();
        return null;
    }

    private Object renameGroup(Req r) throws ApiError {
        JsonObject g = ownGroup(r, "id");
        String name = str(r.object(), "name");
        if (name == null || name.trim().isEmpty()) throw new ApiError(400, "invalid", "A group name is required", "name");
        g.addProperty("name", name.trim());
        return null;
    }

    private Object deleteGroup(Req r) throws ApiError {
        JsonObject g = ownGroup(r, "id");
        if ("ROSTER".equals(str(g, "datasource"))) throw new ApiError(403, "forbidden", "Roster groups cannot be deleted");
        s.groups.remove(g);
        return null;
    }

    private Object removeMember(Req r) throws ApiError {
        JsonObject g = ownGroup(r, "groupId");
        JsonElement m = InfoCenterApi.memberIndex(g, r.param("profileId"));
        if (m == null) throw new ApiError(404, "not_found", "No member " + r.param("profileId"));
        arr(g, "members").remove(m);
        return null;
    }

    private JsonObject membership(JsonObject g, JsonObject account) {
        JsonObject m = InfoCenterApi.memberIndex(g, uid(account)).getAsJsonObject();
        JsonObject o = new JsonObject();
        o.add("group", groupJson(g, account));
        o.addProperty("status", str(m, "status"));
        o.add("district", s.districtRef());
        return o;
    }

    private Object memberships(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.groups) if (InfoCenterApi.memberIndex(e.getAsJsonObject(), uid(r.account)) != null) list.add(membership(e.getAsJsonObject(), r.account));
        return list;
    }

    private Object join(Req r) throws ApiError {
        JsonObject g = groupByCode(r.param("accessCode").trim());
        if (g == null) throw new ApiError(404, "invalid_code", "No group has the access code " + r.param("accessCode"), "accessCode");
        if (integer(g, "ownerUserId") == Store.userId(r.account)) throw new ApiError(400, "invalid", "You own this group", "accessCode");
        if (InfoCenterApi.memberIndex(g, uid(r.account)) != null) throw new ApiError(409, "conflict", "Already a member of this group", "accessCode");
        JsonObject m = new JsonObject();
        m.addProperty("userId", Store.userId(r.account));
        m.addProperty("status", "APPROVED");
        m.add("roles", arr(r.account, "roles").deepCopy());
        arr(g, "members").add(m);
        return membership(g, r.account);
    }

    private Object leave(Req r) throws ApiError {
        JsonObject g = group(r, "groupId");
        JsonElement m = InfoCenterApi.memberIndex(g, uid(r.account));
        if (m == null) throw new ApiError(404, "not_found", "Not a member of group " + r.param("groupId"));
        arr(g, "members").remove(m);
        return null;
    }

    // ---- conversations

    private static boolean participates(JsonObject c, String userId) {
        return str(c, "authorUserId").equals(userId) || Store.contains(arr(c, "participants"), userId);
    }

    private JsonObject conversation(Req r) throws ApiError {
        int id = r.intParam("id");
        for (JsonElement e : s.conversations) {
            JsonObject c = e.getAsJsonObject();
            if (integer(c, "id") == id && participates(c, uid(r.account))) return c;
        }
        throw new ApiError(404, "not_found", "No conversation " + id);
    }

    private static JsonObject userState(JsonObject c, String userId) {
        JsonObject all = c.has("state") ? c.getAsJsonObject("state") : new JsonObject();
        c.add("state", all);
        if (!all.has(userId)) {
            JsonObject st = new JsonObject();
            st.addProperty("liked", false);
            st.addProperty("read", userId.equals(str(c, "authorUserId")));
            st.addProperty("lastReadTimestampMs", userId.equals(str(c, "authorUserId")) ? c.get("sentTimestampMs").getAsLong() : 0L);
            all.add(userId, st);
        }
        return all.getAsJsonObject(userId);
    }

    /** Comments the user may see: all of them, or with private replies only their own and the author's. */
    private List<JsonObject> visibleComments(JsonObject c, String userId) {
        List<JsonObject> out = new ArrayList<>();
        boolean isPrivate = "OWNER_ONLY".equals(str(c, "replyType")) && !userId.equals(str(c, "authorUserId"));
        for (JsonElement e : arr(c, "comments")) {
            JsonObject cm = e.getAsJsonObject();
            String author = str(cm, "authorUserId");
            if (!isPrivate || author.equals(userId) || author.equals(str(c, "authorUserId"))) out.add(cm);
        }
        return out;
    }

    private JsonObject commentJson(JsonObject c, JsonObject cm, String userId) {
        JsonObject o = cm.deepCopy();
        o.remove("authorUserId");
        o.addProperty("id", str(cm, "id"));
        o.add("author", owner(str(cm, "authorUserId")));
        long lastRead = userState(c, userId).get("lastReadTimestampMs").getAsLong();
        o.addProperty("read", str(cm, "authorUserId").equals(userId) || cm.get("sentTimestampMs").getAsLong() <= lastRead);
        o.addProperty("canDelete", str(cm, "authorUserId").equals(userId) || str(c, "authorUserId").equals(userId));
        if (!o.has("attachments")) o.add("attachments", new JsonArray());
        return o;
    }

    private boolean canComment(JsonObject c, String userId) {
        return userId.equals(str(c, "authorUserId")) || !"NO_REPLIES".equals(str(c, "replyType"));
    }

    /** timservices Conversation JSON as the given user sees it. */
    JsonObject conversationJson(JsonObject c, JsonObject account) {
        String me = uid(account), author = str(c, "authorUserId");
        JsonObject st = userState(c, me);
        JsonObject o = new JsonObject();
        o.addProperty("type", "conversation");
        o.addProperty("id", String.valueOf(integer(c, "id")));
        o.add("author", owner(author));
        o.addProperty("text", str(c, "text"));
        JsonArray comments = new JsonArray();
        long updated = c.get("sentTimestampMs").getAsLong();
        for (JsonObject cm : visibleComments(c, me)) {
            comments.add(commentJson(c, cm, me));
            updated = Math.max(updated, cm.get("sentTimestampMs").getAsLong());
        }
        o.add("comments", comments);
        JsonArray participants = new JsonArray();
        List<String> ids = new ArrayList<>();
        ids.add(author);
        for (JsonElement e : arr(c, "participants")) if (!ids.contains(e.getAsString())) ids.add(e.getAsString());
        boolean hidden = bool(c, "hideRecipients") && !me.equals(author);
        for (String id : ids) {
            if (hidden && !id.equals(me) && !id.equals(author)) continue;
            JsonObject p = owner(id);
            p.addProperty("receivedTimestampMs", c.get("sentTimestampMs").getAsLong());
            p.addProperty("liked", bool(userState(c, id), "liked"));
            participants.add(p);
        }
        o.add("participants", participants);
        JsonArray recipients = new JsonArray();
        for (JsonElement p : participants) if (!author.equals(str(p.getAsJsonObject().getAsJsonObject("profile"), "id"))) recipients.add(p);
        o.add("recipients", recipients);
        o.add("attachments", arr(c, "attachments").deepCopy());
        o.addProperty("lastReadTimestampMs", st.get("lastReadTimestampMs").getAsLong());
        o.addProperty("liked", bool(st, "liked"));
        o.addProperty("canComment", canComment(c, me));
        o.addProperty("canDelete", me.equals(author));
        o.addProperty("totalParticipantCount", ids.size());
        o.addProperty("replyType", str(c, "replyType"));
        o.addProperty("hideRecipients", bool(c, "hideRecipients"));
        o.add("sentTimestampMs", c.get("sentTimestampMs"));
        o.addProperty("lastUpdatedTimestampMs", updated);
        o.addProperty("read", bool(st, "read"));
        return o;
    }

    private JsonObject myConversation(JsonObject c, JsonObject account) {
        JsonObject conv = conversationJson(c, account);
        int unread = 0;
        for (JsonElement cm : conv.getAsJsonArray("comments")) if (!bool(cm.getAsJsonObject(), "read")) unread++;
        JsonObject o = new JsonObject();
        o.add("liked", conv.get("liked"));
        o.add("read", conv.get("read"));
        o.addProperty("numUnreadComments", unread);
        o.add("lastReadTimestampMs", conv.get("lastReadTimestampMs"));
        o.add("conversation", conv);
        o.add("canComment", conv.get("canComment"));
        o.add("canDelete", conv.get("canDelete"));
        return o;
    }

    private Object conversations(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.conversations) if (participates(e.getAsJsonObject(), uid(r.account))) list.add(conversationJson(e.getAsJsonObject(), r.account));
        return list;
    }

    private Object createConversation(Req r) throws ApiError {
        JsonObject features = r.account.has("features") ? r.account.getAsJsonObject("features") : new JsonObject();
        if (!hasRole(r.account, "TEACHER") || !bool(features, "messaging"))
            throw new ApiError(403, "forbidden", "This account cannot start conversations");
        JsonObject body = r.object();
        String text = str(body, "text");
        if (text == null || text.trim().isEmpty()) throw new ApiError(400, "invalid", "The message text is required", "text");
        JsonArray participants = new JsonArray();
        for (String list : new String[]{"recipients", "participants"}) {
            if (!body.has(list) || !body.get(list).isJsonArray()) continue;
            for (JsonElement e : body.getAsJsonArray(list)) {
                JsonObject p = e.getAsJsonObject().getAsJsonObject("profile");
                String id = str(p, "id") != null ? str(p, "id") : str(p, "userId");
                if (id == null || s.profileById(id) == null) throw new ApiError(400, "invalid", "Unknown recipient " + p, "recipients");
                if (!Store.contains(participants, id) && !id.equals(uid(r.account))) participants.add(id);
            }
        }
        if (participants.size() == 0) throw new ApiError(400, "invalid", "At least one recipient is required", "recipients");
        String replyType = str(body, "replyType") == null ? "ALL" : str(body, "replyType");
        if (!bool(features, "messaging.replies")) replyType = "NO_REPLIES";
        JsonArray attachments = body.has("attachments") && body.get("attachments").isJsonArray() ? body.getAsJsonArray("attachments") : new JsonArray();
        if (attachments.size() > 0 && !bool(features, "messaging.attachments"))
            throw new ApiError(403, "forbidden", "Attachments are not enabled", "attachments");
        JsonObject c = new JsonObject();
        c.addProperty("id", s.newId());
        c.addProperty("authorUserId", uid(r.account));
        c.addProperty("text", text);
        c.addProperty("replyType", replyType);
        c.addProperty("hideRecipients", bool(body, "hideRecipients"));
        c.addProperty("sentTimestampMs", System.currentTimeMillis());
        c.add("participants", participants);
        c.add("attachments", attachments);
        c.add("comments", new JsonArray());
        s.conversations.add(c);
        return myConversation(c, r.account);
    }

    private Object updateConversation(Req r) throws ApiError {
        JsonObject c = conversation(r);
        JsonObject body = r.object();
        JsonObject st = userState(c, uid(r.account));
        if (body.has("liked")) st.addProperty("liked", bool(body, "liked"));
        if (body.has("read")) {
            st.addProperty("read", bool(body, "read"));
            if (bool(body, "read")) st.addProperty("lastReadTimestampMs", System.currentTimeMillis());
        }
        return null;
    }

    private Object deleteConversation(Req r) throws ApiError {
        JsonObject c = conversation(r);
        if (!uid(r.account).equals(str(c, "authorUserId"))) throw new ApiError(403, "forbidden", "Only the author can delete this conversation");
        s.conversations.remove(c);
        return null;
    }

    private Object newComments(Req r) throws ApiError {
        JsonObject c = conversation(r);
        long since = r.query.containsKey("newSinceMs") ? Long.parseLong(r.query.get("newSinceMs")) : 0;
        JsonArray list = new JsonArray();
        for (JsonObject cm : visibleComments(c, uid(r.account))) {
            if (cm.get("sentTimestampMs").getAsLong() > since) list.add(commentJson(c, cm, uid(r.account)));
        }
        return list;
    }

    private Object createComment(Req r) throws ApiError {
        JsonObject c = conversation(r);
        if (!canComment(c, uid(r.account))) throw new ApiError(403, "forbidden", "Replies are not allowed in this conversation");
        JsonObject body = r.object();
        String text = str(body, "text");
        if (text == null || text.trim().isEmpty()) throw new ApiError(400, "invalid", "The comment text is required", "text");
        JsonObject cm = new JsonObject();
        JsonArray attachments = body.has("attachments") && body.get("attachments").isJsonArray() ? body.getAsJsonArray("attachments") : new JsonArray();
        JsonObject features = r.account.has("features") ? r.account.getAsJsonObject("features") : new JsonObject();
        if (attachments.size() > 0 && !bool(features, "messaging.attachments"))
            throw new ApiError(403, "forbidden", "Attachments are not enabled", "attachments");
        cm.add("attachments", attachments);
        long now = System.currentTimeMillis();
        cm.addProperty("id", "c" + s.newId());
        cm.addProperty("authorUserId", uid(r.account));
        cm.addProperty("text", text);
        cm.addProperty("sentTimestampMs", now);
        arr(c, "comments").add(cm);
        return commentJson(c, cm, uid(r.account));
    }

    private Object deleteComment(Req r) throws ApiError {
        String me = uid(r.account);
        for (JsonElement e : s.conversations) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement x : arr(c, "comments")) {
                JsonObject cm = x.getAsJsonObject();
                if (!r.param("commentId").equals(str(cm, "id")) || !participates(c, me)) continue;
                if (!me.equals(str(cm, "authorUserId")) && !me.equals(str(c, "authorUserId")))
                    throw new ApiError(403, "forbidden", "Only the author can delete this comment");
                arr(c, "comments").remove(cm);
                        return null;
            }
        }
        throw new ApiError(404, "not_found", "No comment " + r.param("commentId"));
    }

    // ---- the message list

    /** Job JSON (infocenterservices Job) for the jobs sent to the account's persons. */
    private List<JsonObject> jobs(JsonObject account) {
        Set<Integer> visible = s.visiblePersons(account);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.jobs) {
            JsonObject j = e.getAsJsonObject();
            JsonArray people = new JsonArray();
            for (JsonElement p : arr(j, "people")) {
                if (visible.contains(p.getAsInt())) people.add(infoCenter.person(p.getAsInt(), null));
            }
            if (people.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("type", "job");
            o.addProperty("id", integer(j, "id"));
            o.addProperty("customerId", integer(j, "customerId"));
            o.addProperty("name", str(j, "name"));
            o.add("jobType", jobType(integer(j, "notificationTypeId")));
            o.add("sender", j.get("sender"));
            o.addProperty("skipDuplicates", bool(j, "skipDuplicates"));
            o.add("people", people);
            o.add("sentTimestampMs", j.get("sentTimestampMs"));
            o.add("lastUpdatedTimestampMs", j.get("sentTimestampMs"));
            boolean read = false;
            for (JsonElement ri : arr(account, "readItems")) {
                JsonObject item = ri.getAsJsonObject();
                if (integer(item, "job") == integer(j, "id") && integer(item, "customer") == integer(j, "customerId")) read = true;
            }
            o.addProperty("read", read);
            out.add(o);
        }
        return out;
    }

    private JsonObject jobType(int notificationTypeId) {
        for (JsonElement t : s.district.getAsJsonArray("notificationTypes")) {
            JsonObject nt = t.getAsJsonObject();
            if (integer(nt, "id") == notificationTypeId) {
                JsonObject o = new JsonObject();
                o.add("name", nt.get("name"));
                o.add("priority", nt.get("priority"));
                return o;
            }
        }
        return null;
    }

    private Object messages(Req r) {
        List<JsonObject> items = jobs(r.account);
        for (JsonElement e : s.conversations) if (participates(e.getAsJsonObject(), uid(r.account))) items.add(conversationJson(e.getAsJsonObject(), r.account));
        items.sort((a, b) -> Long.compare(b.get("lastUpdatedTimestampMs").getAsLong(), a.get("lastUpdatedTimestampMs").getAsLong()));
        if (r.query.containsKey("ifModifiedSince")) {
            // Modified when an item the account sees was sent or commented on after the given time.
            long since = Long.parseLong(r.query.get("ifModifiedSince"));
            boolean modified = !items.isEmpty() && items.get(0).get("lastUpdatedTimestampMs").getAsLong() > since;
            return modified ? null : new Reply(304, null, new byte[0]);
        }
        JsonObject o = new JsonObject();
        o.addProperty("nextPage", "");
        o.add("items", StandInServer.array(items));
        return o;
    }
}
