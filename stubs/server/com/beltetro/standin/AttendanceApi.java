// Stand-in for the attendance API (ISafeArrivalService) served under the InfoCenter base URL: settings, absences
// (report, explain, edit, delete, with the server-side rules for editing and deleting) and student PINs.
package com.beltetro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.beltetro.standin.StandInServer.ApiError;
import static com.beltetro.standin.StandInServer.Req;
import static com.beltetro.standin.Store.arr;
import static com.beltetro.standin.Store.bool;
import static com.beltetro.standin.Store.integer;
import static com.beltetro.standin.Store.str;

/**
 * Serves the attendance routes from the shared Store. The students visible to the request's
 * account select the attendance records, absences and organization settings that are returned.
 * absenceJson derives each absence's holiday, exam, editable and deletable flags from its dates,
 * the cut-off times and the marked and unexplained flags. addAbsence, updateAbsence and
 * deleteAbsence check those flags before the absence list changes. apply validates a request body
 * against the organization's settings before it writes any field.
 */
final class AttendanceApi {
    private final StandInServer server;
    private final Store s;

    AttendanceApi(StandInServer server) {
        this.server = server;
        this.s = server.store;
    }

    void register() {
        String ic = "infocenter";
        server.route("GET", ic, "api/1/attendance", true, this::settingsOrAbsences);
        server.route("GET", ic, "api/1/attendance/absences/{from}/{to}", true, this::absencesInRange);
        server.route("POST", ic, "api/1/attendance/absences", true, this::addAbsence);
        server.route("GET", ic, "api/1/attendance/{customerId}/absences/{absenceId}", true, r -> absenceJson(absence(r)));
        server.route("PATCH", ic, "api/1/attendance/{customerId}/absences/{absenceId}", true, this::updateAbsence);
        server.route("DELETE", ic, "api/1/attendance/{customerId}/absences/{absenceId}", true, this::deleteAbsence);
        server.route("PUT", ic, "api/1/attendance/attendanceEnabledStudents/customers/{customerId}/students/{personId}", true, this::updatePin);
    }

    // ---- students and settings

    /** Attendance records (seed attendance.students) of the account's dependents. */
    private List<JsonObject> students(JsonObject account) {
        List<JsonObject> out = new ArrayList<>();
        for (int id : s.visiblePersons(account)) {
            JsonObject st = studentRecord(id);
            if (st != null) out.add(st);
        }
        return out;
    }

    private JsonObject studentRecord(int personId) {
        for (JsonElement e : arr(s.attendance, "students")) if (integer(e.getAsJsonObject(), "personId") == personId) return e.getAsJsonObject();
        return null;
    }

    private int organizationOf(JsonObject person) {
        JsonArray en = arr(person, "enrollment");
        if (en.size() > 0) return integer(en.get(0).getAsJsonObject(), "organizationId");
        JsonArray orgs = arr(person, "organizations");
        return orgs.size() > 0 ? orgs.get(0).getAsInt() : 0;
    }

    /** safearrival Student JSON. */
    private JsonObject studentJson(JsonObject record) {
        JsonObject p = s.person(integer(record, "personId"));
        JsonObject o = new JsonObject();
        o.add("customerName", s.district.get("name"));
        o.addProperty("customerId", integer(p, "customerId"));
        int org = organizationOf(p);
        o.addProperty("organizationName", str(s.organization(org), "name"));
        o.addProperty("organizationId", org);
        o.addProperty("personId", integer(p, "personId"));
        o.addProperty("firstName", str(p, "firstName"));
        o.addProperty("lastName", str(p, "lastName"));
        o.addProperty("hasSafearrivalPin", bool(record, "hasSafearrivalPin"));
        o.addProperty("safearrivalPinEnabled", bool(record, "safearrivalPinEnabled"));
        o.addProperty("pinValue", str(record, "pinValue"));
        return o;
    }

    private JsonObject orgSettings(int customerId, int organizationId) {
        for (JsonElement e : arr(s.attendance, "organizationSettings")) {
            JsonObject o = e.getAsJsonObject();
            if (integer(o, "customerId") == customerId && integer(o, "organizationId") == organizationId) {
                JsonObject out = o.deepCopy();
                if (!out.has("absenceTypes")) out.add("absenceTypes", arr(s.attendance, "absenceTypes").deepCopy());
                // Every type lists all five fields; those it does not ask for are sent as not required.
                for (JsonElement t : arr(out, "absenceTypes")) {
                    JsonObject f = t.getAsJsonObject().getAsJsonObject("fieldsRequiredForNew");
                    for (String k : new String[]{"singleDate", "startDate", "endDate", "inTime", "outTime"}) {
                        if (f != null && !f.has(k)) {
                            JsonObject none = new JsonObject();
                            none.addProperty("required", false);
                            none.addProperty("title", "");
                            f.add(k, none);
                        }
                    }
                }
                return out;
            }
        }
        return null;
    }

    private JsonObject settingsFor(JsonObject personRecord) {
        JsonObject p = s.person(integer(personRecord, "personId"));
        return orgSettings(integer(p, "customerId"), organizationOf(p));
    }

    private Object settingsOrAbsences(Req r) {
        if (r.query.containsKey("filter")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : absences(r.account)) {
                if (!"unexplained".equalsIgnoreCase(r.query.get("filter")) || bool(a, "unexplained")) list.add(a);
            }
            return absenceResponse(list);
        }
        JsonObject out = new JsonObject();
        JsonArray students = new JsonArray(), settings = new JsonArray(), holidays = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject st : students(r.account)) {
            students.add(studentJson(st));
            JsonObject os = settingsFor(st);
            String key = integer(os, "customerId") + "/" + integer(os, "organizationId");
            if (os != null && !seen.contains(key)) {
                seen.add(key);
                settings.add(os);
            }
        }
        for (JsonElement e : arr(s.attendance, "holidays")) {
            JsonObject h = e.getAsJsonObject();
            JsonArray hs = new JsonArray();
            for (JsonObject st : students(r.account)) {
                if (organizationOf(s.person(integer(st, "personId"))) == integer(h, "organizationId")) hs.add(studentJson(st));
            }
            if (hs.size() == 0) continue;
            // One entry per day and kind, listing the students of every school that has it.
            JsonObject same = null;
            for (JsonElement x : holidays) {
                if (x.getAsJsonObject().get("date").equals(h.get("date")) && x.getAsJsonObject().get("type").equals(h.get("type"))) same = x.getAsJsonObject();
            }
            if (same != null) {
                same.getAsJsonArray("students").addAll(hs);
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("students", hs);
            o.add("date", h.get("date"));
            o.add("type", h.get("type"));
            holidays.add(o);
        }
        out.add("attendanceEnabledStudents", students);
        out.add("organizationSettings", settings);
        out.add("holidays", holidays);
        return out;
    }

    // ---- absences

    private List<JsonObject> absences(JsonObject account) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject st : students(account)) ids.add(integer(st, "personId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(s.attendance, "absences")) if (ids.contains(integer(e.getAsJsonObject(), "personId"))) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject absenceResponse(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject x : list) a.add(absenceJson(x));
        JsonObject o = new JsonObject();
        o.add("absences", a);
        return o;
    }

    private Object absencesInRange(Req r) throws ApiError {
        LocalDate from = date(r.param("from"), "from"), to = date(r.param("to"), "to");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : absences(r.account)) {
            for (JsonElement d : arr(a, "absenceDates")) {
                LocalDate day = LocalDate.parse(str(d.getAsJsonObject(), "date"));
                if (!day.isBefore(from) && !day.isAfter(to)) {
                    list.add(a);
                    break;
                }
            }
        }
        return absenceResponse(list);
    }

    private static LocalDate date(String value, String property) throws ApiError {
        try {
            return LocalDate.parse(value);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new ApiError(400, "invalid_date", "Dates are yyyy-MM-dd: " + value, property);
        }
    }

    private JsonObject absence(Req r) throws ApiError {
        int id = r.intParam("absenceId");
        for (JsonObject a : absences(r.account)) {
            if (integer(a, "id") == id && integer(s.person(integer(a, "personId")), "customerId") == r.intParam("customerId")) return a;
        }
        throw new ApiError(404, "not_found", "No absence " + id);
    }

    private JsonObject type(JsonObject settings, String type) {
        for (JsonElement e : arr(settings, "absenceTypes")) if (type != null && type.equals(str(e.getAsJsonObject(), "type"))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject reason(JsonObject type, String code) {
        if (type != null) for (JsonElement e : arr(type, "reasons")) if (code != null && code.equals(str(e.getAsJsonObject(), "code"))) return e.getAsJsonObject();
        return null;
    }

    private String holidayType(JsonObject absence, LocalDate day) {
        int org = organizationOf(s.person(integer(absence, "personId")));
        for (JsonElement e : arr(s.attendance, "holidays")) {
            JsonObject h = e.getAsJsonObject();
            if (integer(h, "organizationId") == org && day.toString().equals(str(h, "date"))) return str(h, "type");
        }
        return null;
    }

    /** Absence JSON with its status worked out from the dates, the cut-off and the unexplained flag. */
    private JsonObject absenceJson(JsonObject a) {
        JsonObject record = studentRecord(integer(a, "personId"));
        JsonObject settings = settingsFor(record);
        JsonObject o = new JsonObject();
        o.addProperty("id", integer(a, "id"));
        o.add("student", studentJson(record));
        for (String k : new String[]{"source", "client", "createdBy", "comment"}) o.addProperty(k, str(a, k) == null ? "" : str(a, k));
        o.addProperty("createdTimestampMs", a.get("createdTimestampMs").getAsLong());
        JsonObject type = type(settings, str(a, "type"));
        JsonObject typeOut = type != null ? type.deepCopy() : new JsonObject();
        if (type == null) {
            typeOut.addProperty("type", str(a, "type") == null ? "" : str(a, "type"));
            typeOut.addProperty("text", "");
            typeOut.add("reasons", new JsonArray());
        }
        JsonObject reason = reason(type, str(a, "reasonCode"));
        JsonObject reasonOut = reason != null ? reason.deepCopy() : new JsonObject();
        if (reason == null) {
            reasonOut.addProperty("code", str(a, "reasonCode") == null ? "" : str(a, "reasonCode"));
            reasonOut.addProperty("text", str(a, "reasonText") == null ? "" : str(a, "reasonText"));
            reasonOut.addProperty("mandatory", false);
        }
        JsonObject status = new JsonObject();
        boolean unexplained = bool(a, "unexplained"), holiday = false, exam = false;
        List<LocalDate> days = new ArrayList<>();
        JsonArray dates = new JsonArray();
        for (JsonElement e : arr(a, "absenceDates")) {
            JsonObject d = e.getAsJsonObject();
            LocalDate day = LocalDate.parse(str(d, "date"));
            days.add(day);
            String h = holidayType(a, day);
            holiday |= "HOLIDAY".equals(h);
            exam |= "EXAM".equals(h);
            JsonObject dOut = new JsonObject();
            dOut.addProperty("date", str(d, "date"));
            dOut.addProperty("inTime", str(d, "inTime"));
            dOut.addProperty("outTime", str(d, "outTime"));
            dates.add(dOut);
        }
        boolean editable = unexplained || beforeCutOff(days, settings, bool(a, "isMarked"));
        status.addProperty("isUnexplained", unexplained);
        status.addProperty("isHoliday", holiday);
        status.addProperty("isExamDay", exam);
        status.addProperty("isEditable", editable);
        status.addProperty("isDeletable", editable && !unexplained && !bool(a, "isMarked"));
        o.add("status", status);
        o.add("absenceType", typeOut);
        o.add("reason", reasonOut);
        o.add("absenceDates", dates);
        o.addProperty("isMarked", bool(a, "isMarked"));
        o.add("attachment", a.has("attachment") ? a.get("attachment") : null);
        return o;
    }

    /** True while the first day is in the future, or is today before the cut-off time (planned, or marked). */
    private boolean beforeCutOff(List<LocalDate> days, JsonObject settings, boolean marked) {
        if (days.isEmpty()) return false;
        LocalDate first = Collections.min(days), today = s.today();
        if (first.isAfter(today)) return true;
        if (first.isBefore(today)) return false;
        JsonObject cutoff = settings == null ? null : settings.getAsJsonObject("cutoff");
        String time = str(cutoff, marked ? "marked" : "planned");
        return time != null && LocalTime.now(s.zone).isBefore(time(time));
    }

    private static LocalTime time(String t) {
        String[] p = t.split(":");
        return LocalTime.of(Integer.parseInt(p[0].trim()), p.length > 1 ? Integer.parseInt(p[1].trim()) : 0);
    }

    /** Checks and stores type, reason, comment, attachment and dates of a new or changed absence. */
    private void apply(JsonObject target, JsonObject body, JsonObject settings, boolean isNew) throws ApiError {
        JsonObject type = type(settings, str(body, "absenceType"));
        if (type == null) throw new ApiError(400, "invalid", "Unknown absence type " + str(body, "absenceType"), "absenceType");
        JsonObject reason = reason(type, str(body, "reasonCode"));
        if (reason == null && arr(type, "reasons").size() > 0) throw new ApiError(400, "invalid", "Unknown reason " + str(body, "reasonCode"), "reasonCode");
        String comment = str(body, "comment") == null ? "" : str(body, "comment");
        if (comment.length() > 220) throw new ApiError(400, "invalid", "The comment is longer than 220 characters", "comment");
        if (!comment.isEmpty() && !bool(settings, "commentsEnabled")) throw new ApiError(400, "invalid", "Comments are not enabled", "comment");
        if (reason != null && bool(reason, "mandatory") && comment.trim().length() < 5)
            throw new ApiError(400, "invalid", "This reason needs a comment of at least 5 characters", "comment");
        boolean attachment = body.has("attachment") && !body.get("attachment").isJsonNull();
        if (attachment && !bool(settings, "attachmentsEnabled")) throw new ApiError(400, "invalid", "Attachments are not enabled", "attachment");
        JsonArray dates = body.has("absenceDates") && body.get("absenceDates").isJsonArray() ? body.getAsJsonArray("absenceDates") : new JsonArray();
        if (dates.size() == 0) throw new ApiError(400, "invalid", "At least one date is required", "absenceDates");
        if (!"multiDay".equals(str(type, "type")) && dates.size() > 1) throw new ApiError(400, "invalid", "Only multi-day absences span several dates", "absenceDates");
        if (dates.size() > integer(settings, "maxConsecutiveDays") && integer(settings, "maxConsecutiveDays") > 0)
            throw new ApiError(400, "invalid", "At most " + integer(settings, "maxConsecutiveDays") + " consecutive days", "absenceDates");
        JsonObject term = settings.getAsJsonObject("term"), day = settings.getAsJsonObject("schoolDay");
        JsonObject fields = type.getAsJsonObject("fieldsRequiredForNew");
        JsonArray stored = new JsonArray();
        for (JsonElement e : dates) {
            JsonObject d = e.getAsJsonObject();
            LocalDate date = date(str(d, "date"), "absenceDates");
            if (date.isBefore(LocalDate.parse(str(term, "startDate"))) || date.isAfter(LocalDate.parse(str(term, "endDate"))))
                throw new ApiError(400, "invalid", date + " is outside the school term", "absenceDates");
            String h = holidayType(target, date);
            if (h != null) throw new ApiError(400, "invalid", date + " is a " + ("EXAM".equals(h) ? "exam day; contact the school" : "holiday"), "absenceDates");
            for (String k : new String[]{"inTime", "outTime"}) {
                String t = str(d, k);
                boolean required = fields != null && bool(fields.getAsJsonObject(k), "required");
                if ((t == null || t.isEmpty()) && required) throw new ApiError(400, "invalid", k + " is required", k);
                if (t != null && !t.isEmpty() && (time(t).isBefore(time(str(day, "startTime"))) || time(t).isAfter(time(str(day, "endTime")))))
                    throw new ApiError(400, "invalid", k + " " + t + " is outside the school day", k);
            }
            if (str(d, "inTime") != null && str(d, "outTime") != null && !str(d, "inTime").isEmpty() && !str(d, "outTime").isEmpty()
                    && time(str(d, "outTime")).isAfter(time(str(d, "inTime"))))
                throw new ApiError(400, "invalid", "The leave time is after the return time", "outTime");
            JsonObject sd = new JsonObject();
            sd.addProperty("date", date.toString());
            sd.addProperty("inTime", str(d, "inTime"));
            sd.addProperty("outTime", str(d, "outTime"));
            stored.add(sd);
        }
        if (!isNew && bool(target, "isMarked")) {
            if ("multiDay".equals(str(type, "type"))) throw new ApiError(400, "invalid", "A marked absence cannot become multi-day", "absenceType");
            String first = str(arr(target, "absenceDates").get(0).getAsJsonObject(), "date");
            if (!first.equals(str(stored.get(0).getAsJsonObject(), "date"))) throw new ApiError(400, "invalid", "The date of a marked absence cannot change", "absenceDates");
        }
        target.addProperty("type", str(type, "type"));
        target.addProperty("reasonCode", reason == null ? "" : str(reason, "code"));
        target.addProperty("comment", comment);
        target.add("attachment", attachment ? body.get("attachment") : null);
        target.add("absenceDates", stored);
        if (str(body, "client") != null) target.addProperty("client", str(body, "client"));
    }

    private Object addAbsence(Req r) throws ApiError {
        JsonObject body = r.object();
        JsonObject student = body.has("student") && body.get("student").isJsonObject() ? body.getAsJsonObject("student") : new JsonObject();
        JsonObject record = null;
        for (JsonObject st : students(r.account)) if (integer(st, "personId") == integer(student, "personId")) record = st;
        if (record == null) throw new ApiError(404, "not_found", "No attendance-enabled student " + integer(student, "personId"), "student");
        JsonObject a = new JsonObject();
        a.addProperty("id", s.newId());
        a.addProperty("personId", integer(record, "personId"));
        apply(a, body, settingsFor(record), true);
        a.addProperty("source", "parent");
        a.addProperty("createdBy", str(r.account, "firstName") + " " + str(r.account, "lastName"));
        a.addProperty("createdTimestampMs", System.currentTimeMillis());
        a.addProperty("isMarked", false);
        a.addProperty("unexplained", false);
        JsonObject out = absenceJson(a);
        if (!out.getAsJsonObject("status").get("isEditable").getAsBoolean())
            throw new ApiError(400, "past_cutoff", "Absences for a past day or after the cut-off time cannot be reported", "absenceDates");
        arr(s.attendance, "absences").add(a);
        return out;
    }

    private Object updateAbsence(Req r) throws ApiError {
        JsonObject a = absence(r);
        if (!absenceJson(a).getAsJsonObject("status").get("isEditable").getAsBoolean())
            throw new ApiError(400, "not_editable", "This absence can no longer be changed");
        JsonObject copy = a.deepCopy();
        apply(copy, r.object(), settingsFor(studentRecord(integer(a, "personId"))), false);
        for (String k : copy.keySet()) a.add(k, copy.get(k));
        a.addProperty("unexplained", false);
        return null;
    }

    private Object deleteAbsence(Req r) throws ApiError {
        JsonObject a = absence(r);
        if (!absenceJson(a).getAsJsonObject("status").get("isDeletable").getAsBoolean())
            throw new ApiError(400, "not_deletable", "This absence cannot be deleted");
        arr(s.attendance, "absences").remove(a);
        return null;
    }

    private Object updatePin(Req r) throws ApiError {
        JsonObject record = null;
        for (JsonObject st : students(r.account)) {
            if (integer(st, "personId") == r.intParam("personId") && integer(s.person(integer(st, "personId")), "customerId") == r.intParam("customerId")) record = st;
        }
        if (record == null) throw new ApiError(404, "not_found", "No attendance-enabled student " + r.param("personId"));
        JsonObject body = r.object();
        String pin = str(body, "pinValue");
        if (pin != null) {
            if (pin.length() != 4) throw new ApiError(400, "invalid", "The PIN must have 4 characters", "pinValue");
            record.addProperty("pinValue", pin);
            record.addProperty("hasSafearrivalPin", true);
        }
        boolean enabled = bool(body, "pinEnabled");
        if (enabled && !bool(record, "hasSafearrivalPin")) throw new ApiError(400, "invalid", "Set a PIN before enabling it", "pinValue");
        record.addProperty("safearrivalPinEnabled", enabled);
        return null;
    }
}
