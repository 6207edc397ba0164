package com.beltetro.safearrivalservices.webapi.model;

import java.io.Serializable;

/**
 * The student of a new absence, sent by its ids only.
 */
public class StudentRequest implements Serializable
{
    private int personId;
    private int customerId;
    private int organizationId;

    public StudentRequest(Student student) {
        this.personId = student.getPersonId();
        this.customerId = student.getCustomerId();
        this.organizationId = student.getOrganizationId();
    }
}
