/*
 * Request body for updating an absence, built by copying fields out of an Absence.
 */
package com.beltetro.safearrivalservices.webapi.model;

import com.beltetro.timservices.webapi.model.tim.Attachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AbsenceUpdateRequest implements Serializable
{
    private String client;
    private String absenceType;
    private String reasonCode;
    private String comment;
    private Attachment attachment;
    private List<AbsenceDate> absenceDates = new ArrayList<AbsenceDate>();
   
    public AbsenceUpdateRequest(Absence absence) {
        this.client = absence.getClient();
        // Stores only the type code and reason code, not the nested objects; the absence must have
        // a non-null type and reason or this constructor throws NullPointerException.
        this.absenceType = absence.getAbsenceType().getType();
        this.reasonCode = absence.getReason().getCode();
        this.comment = absence.getComment();
        this.attachment = absence.getAttachment();
        this.absenceDates = absence.getAbsenceDates();
    }
}
