/*
 * Client-side model of one student absence, used as the shape of server responses and as the
 * source for request bodies. Its dates live in one list, whose first element is the start date and
 * whose last element is the end date. getAbsenceDate and setAbsenceDate add blank AbsenceDate
 * entries as needed, so even reading a date can change the list. Identity is the numeric id alone,
 * which equals, hashCode and findByAbsenceId rely on.
 */
package com.beltetro.safearrivalservices.webapi.model;

import com.google.gson.annotations.SerializedName;
import com.beltetro.smcommon.collection.CollectionPredicate;
import com.beltetro.timservices.webapi.model.tim.Attachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Absence implements Serializable {

    public static final String SCHOOL_EXPLAINED = "School Explained";

    /**
     * Wrapper for list responses from the date-range and attendance endpoints; the constructor
     * starts with an empty list.
     */
    public class AbsenceResponse {
        private List<Absence> absences;

        public AbsenceResponse(){
            absences = new ArrayList<>();
        }

        public List<Absence> getAbsences() {
            return absences;
        }
    }
    
    /**
     * Selects the first entry (startDate) or the last entry (endDate) of absenceDates in the date
     * accessors.
     */
    public enum AbsenceDateTypeConstant {
        @SerializedName("startDate")
        startDate,
        @SerializedName("endDate")
        endDate
    }

    private int id;

    private Student student;

    /**
     * These defaults keep the strings and the status, type and reason objects non-null for a
     * freshly built Absence. The setters accept any value, including null.
     */
    private String source = "";

    private String client = "";

    private String createdBy = "";

    private String comment = "";

    private long createdTimestampMs;

    private AbsenceStatus status = new AbsenceStatus();
    private AbsenceType absenceType = new AbsenceType();
    private Reason reason = new Reason();
    private List<AbsenceDate> absenceDates = new ArrayList<>();
    private boolean isMarked;
    private Attachment attachment;

    public Absence(){}

    /**
     * Student and attachment references are shared with a, while type, reason, status and dates
     * are new objects. Reading a's end date appends a blank entry to a's own list when that list
     * has only one date.
     */
    public Absence(Absence a){
        this.id = a.getId();
        this.absenceType = a.getAbsenceType() != null ? new AbsenceType(a.getAbsenceType()) : new AbsenceType();
        this.reason = a.getReason() != null ? new Reason(a.getReason()) : new Reason();
        this.status = a.getStatus() != null ? new AbsenceStatus(a.getStatus()) : new AbsenceStatus();
        this.attachment = a.getAttachment();
        this.student = a.getStudent();
        this.isMarked = a.getIsMarked();
        this.source = a.getSource();
        this.client = a.getClient();
        this.comment = a.getComment();
        this.createdTimestampMs = a.getCreatedTimestampMs();
        this.createdBy = a.getCreatedBy();

        AbsenceDateTypeConstant start = AbsenceDateTypeConstant.startDate;
        AbsenceDateTypeConstant end = AbsenceDateTypeConstant.endDate;

        AbsenceDate startDate = new AbsenceDate(a.getAbsenceDate(start));
        AbsenceDate endDate = a.getAbsenceDate(end) != null ? new AbsenceDate(a.getAbsenceDate(end)) : new AbsenceDate();

        // The copy's list starts empty, so setting the start adds one entry and setting the end
        // adds a second. A source with dates d1, d2, d3 therefore gives a copy with d1 and d3.
        setAbsenceDate(startDate, start);
        setAbsenceDate(endDate, end);
    }

    public String getComment() { return comment; }

    public void setComment(String comment) { this.comment = comment; }

    public Attachment getAttachment()
    {
        return this.attachment == null ? null : this.attachment;
    }

    public void setAttachment(Attachment attachment){ this.attachment = attachment; }

    public int getId() { return this.id; }

    public void setId(int id) { this.id = id; }

    public boolean getIsMarked() { return isMarked; }

    public void setIsMarked(boolean isMarked) { this.isMarked = isMarked; }

    public Student getStudent() { return student; }

    public void setStudent(Student student) { this.student = student; }

    public String getSource() { return source; }

    public void setSource(String source) { this.source = source; }

    public String getClient() { return client; }

    public void setClient(String client) { this.client = client; }

    public AbsenceStatus getStatus() { return status; }

    public void setStatus(AbsenceStatus status) { this.status = status; }

    public AbsenceType getAbsenceType() { return absenceType; }

    public void setAbsenceType(AbsenceType type) { this.absenceType = type; }

    public Reason getReason() { return reason; }

    public void setReason(Reason reason) { this.reason = reason; }

    public long getCreatedTimestampMs() { return createdTimestampMs; }

    public void setCreatedTimestampMs(long createdTimestampMs) { this.createdTimestampMs = createdTimestampMs; }

    public String getCreatedBy() { return createdBy; }

    public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }

    public List<AbsenceDate> getAbsenceDates() { return absenceDates; }

    public void setAbsenceDates(List<AbsenceDate> absenceDates) { this.absenceDates = absenceDates; }

    /**
     * Defaults are filled in first, so the index always exists. On an empty list, a start read
     * adds one blank date. On a one-entry list, an end read appends a blank second date and
     * returns it.
     */
    public AbsenceDate getAbsenceDate(AbsenceDateTypeConstant type){
        createDefaultDateList(type);

        AbsenceDate result = null;

        if(type == AbsenceDateTypeConstant.startDate){
            result = absenceDates.get(0);
        }

        if(type == AbsenceDateTypeConstant.endDate){
            result = absenceDates.get(absenceDates.size() - 1);
        }

        return result;
    }

    /**
     * A non-null date replaces index 0 or the last index after defaults are added, so setting an
     * end on a one-date list appends rather than overwriting the start. A null start date changes
     * nothing.
     */
    public void setAbsenceDate(AbsenceDate date, AbsenceDateTypeConstant type){
        if(date != null){
            createDefaultDateList(type);
            if(type == AbsenceDateTypeConstant.startDate){
                absenceDates.set(0, date);
            }

            if(type == AbsenceDateTypeConstant.endDate){
                absenceDates.set(absenceDates.size() - 1, date);
            }
        }
        else{
            // A null end date drops every date after the start date
            if(type == AbsenceDateTypeConstant.endDate){
                for(int i = absenceDates.size() - 1; i > 0; i--){
                    absenceDates.remove(i);
                }
            }
        }
    }

    /**
     * Ensures index 0 exists for any access. For an end-date access it also ensures a separate
     * last element, so start and end never share one entry.
     */
    private void createDefaultDateList(AbsenceDateTypeConstant type){
        if(absenceDates.size() == 0){
            AbsenceDate date = new AbsenceDate();
            absenceDates.add(date);
        }

        if(absenceDates.size() == 1 && type == AbsenceDateTypeConstant.endDate){
            AbsenceDate date = new AbsenceDate();
            absenceDates.add(date);
        }
    }

    /**
     * Joins type and reason with " - " only when both are non-empty: type "Sick" with reason "Flu"
     * gives "Sick - Flu", and an empty type gives just "Flu".
     */
    public String getAbsenceDescription(){
        String type = getAbsenceType().getText();
        String reason = getReason().getText();
        return type + (type.isEmpty() || reason.isEmpty() ? "" : " - ") + reason;
    }
    public String getAbsenceTypeDescription(){
        String type = getAbsenceType().getText();
        String reason = getReason().getText();

        // An empty type becomes SCHOOL_EXPLAINED when the reason matches it ignoring case, so
        // reason "school explained" yields "School Explained - school explained".
        if(type.isEmpty()){
            if(reason.toUpperCase().equals(SCHOOL_EXPLAINED.toUpperCase())){
                type = SCHOOL_EXPLAINED;
            }
        }

        return type + (type.isEmpty() || reason.isEmpty() ? "" : " - ") + reason;
    }

    public String getDateMonthDay(){
        StringBuilder dates = new StringBuilder();
        dates.append(getAbsenceDate(AbsenceDateTypeConstant.startDate).getDateMonthDay());

        // The end is shown only when a second entry exists and has a date string, as in "Mar 4 -
        // Mar 6". A blank end gives just "Mar 4".
        if (getAbsenceDates().size() > 1) {
            AbsenceDate end = getAbsenceDate(AbsenceDateTypeConstant.endDate);
            if (!end.getDate().isEmpty()) {
                dates.append(" - " + end.getDateMonthDay());
            }
        }

        return dates.toString();
    }

    /**
     * Only id counts, so two absences both still at id 0 are equal, and a hash set keeps only one
     * of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Absence absence = (Absence)o;
        return id == absence.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Returns a predicate whose equalTo matches elements by id.
     */
    public static CollectionPredicate<Absence> findByAbsenceId(final int absenceId) {
        return new CollectionPredicate<Absence>() {
            @Override
            public boolean equalTo(Absence elem) {
                return elem.getId() == absenceId;
            }
        };
    }
}
