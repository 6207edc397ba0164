/*
 * Create-request body built from an Absence. The student is wrapped in StudentRequest, and type
 * and reason are reduced to their type and code strings. The date list is the absence's own list
 * rather than a copy, so later changes to it show in the request.
 */
package com.beltetro.safearrivalservices.webapi.model;

import com.beltetro.timservices.webapi.model.tim.Attachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AbsenceRequest implements Serializable {
    private StudentRequest student;

    private String client;
    private String comment;
    private String absenceType;
    private String reasonCode;
    private List<AbsenceDate> absenceDates;
    private Attachment attachment;

    public AbsenceRequest(Absence absence) {
        this.absenceDates = new ArrayList<>();

        this.student = new StudentRequest(absence.getStudent());
        this.client = absence.getClient();
        this.comment = absence.getComment();
        this.absenceType = absence.getAbsenceType().getType();
        this.reasonCode = absence.getReason().getCode();
        this.attachment = absence.getAttachment();
        this.absenceDates = absence.getAbsenceDates();
    }
}
