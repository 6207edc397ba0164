/*
 * One dated event row for a student, extending the dated view base with the student, a
 * description, an event type and the source object. convertFrom expands absences into one row per
 * absence date, compareTo orders rows by date, student and type, and findByAbsenceType selects the
 * two absence kinds.
 */
package com.beltetro.safearrivalservices.webapi.model;

import com.google.gson.annotations.SerializedName;
import com.beltetro.smcommon.collection.CollectionPredicate;

import java.util.ArrayList;
import java.util.List;

public class StudentEventDetail extends StudentEventView implements Comparable<StudentEventDetail>
{
    public enum TypeConstant
    {
        @SerializedName("ABSENCE")
        ABSENCE,
        @SerializedName("UNEXPLAINED_ABSENCE")
        UNEXPLAINED_ABSENCE,
        @SerializedName("EXAM")
        EXAM,
        @SerializedName("HOLIDAY")
        HOLIDAY,
        @SerializedName("NONE")
        NONE;
    }

    private Student student;
    private String description;
    /**
     * Holds the object the row came from; convertFrom stores the whole Absence here.
     */
    private Object eventData;
    private TypeConstant eventType;
   
    public Student getStudent() {
        return student;
    }
    public void setStudent(Student student) {
        this.student = student;
    }
   
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
   
    public TypeConstant getEventType() {
        return eventType;
    }
    public void setEventType(TypeConstant eventType) {
        this.eventType = eventType;
    }
   
    public Object getEventData() {
        return eventData;
    }
    public void setEventData(Object eventData) {
        this.eventData = eventData;
    }

    public StudentEventDetail(Student student, String description, TypeConstant eventType, String eventDate, Object eventData)
    {
        super(eventDate);
        this.student = student;
        this.description = description;
        this.eventType = eventType;
        this.eventData = eventData;
        // Marks the row as a detail; the base constructor has already parsed eventDate by this
        // point.
        this.viewType = ViewType.DETAIL;
    }
   
    public static List<StudentEventDetail> convertFrom(List<Absence> absencesArray) {
        List<StudentEventDetail> studentEventDetails = new ArrayList<StudentEventDetail>();
        // A null input yields an empty list instead of failing.
        if (absencesArray == null) {
            return studentEventDetails;
        }
       
        for (Absence absence: absencesArray) {
            // The status flag picks the type once per absence, so every date row of that absence
            // shares it.
            TypeConstant type = absence.getStatus().getIsUnexplained() ? TypeConstant.UNEXPLAINED_ABSENCE : TypeConstant.ABSENCE;
            for (AbsenceDate absenceDate: absence.getAbsenceDates()) {
                // Each date gets its own row pointing at the same Absence, so an absence with
                // three dates adds three rows.
                StudentEventDetail studentEventDetail = new StudentEventDetail(absence.getStudent(), absence.getAbsenceDescription(),
                        type, absenceDate.getDate(), absence);
                studentEventDetails.add(studentEventDetail);
            }
        }
        return studentEventDetails;
    }

    public boolean isAbsenceEventType() {
        return (eventType.equals(TypeConstant.ABSENCE) || eventType.equals(TypeConstant.UNEXPLAINED_ABSENCE));
    }

    @Override
    public int compareTo(StudentEventDetail studentEventDetail) {
        // Compares parsed dates, so both rows need a date that parsed in the base constructor.
        if (!eventDateObj.equals(studentEventDetail.eventDateObj)) {
            return eventDateObj.before(studentEventDetail.eventDateObj) ? -1 : 1;
        }
        // Students equal by their ids count as the same here even if names differ; otherwise the
        // Student name ordering decides.
        if (!student.equals(studentEventDetail.student)) {
            return student.compareTo(studentEventDetail.student);
        }
        if (!eventType.equals(studentEventDetail.eventType)) {
            // Enum compareTo follows declaration order: ABSENCE, UNEXPLAINED_ABSENCE, EXAM,
            // HOLIDAY, NONE.
            return eventType.compareTo(studentEventDetail.eventType);
        }

        return 0;
       
    }
   
    public static CollectionPredicate<StudentEventDetail> findByAbsenceType() {
        return new CollectionPredicate<StudentEventDetail>() {
            @Override
            public boolean equalTo(StudentEventDetail object) {
                return object.isAbsenceEventType();
            }
        };
    }
}
