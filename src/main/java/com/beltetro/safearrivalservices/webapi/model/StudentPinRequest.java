/*
 * Request body carrying the student's PIN value and enabled flag, copied when the request is
 * built.
 */
package com.beltetro.safearrivalservices.webapi.model;

import java.io.Serializable;

public class StudentPinRequest implements Serializable
{
    private String pinValue;
    private boolean pinEnabled;

    public StudentPinRequest(Student student)
    {
        this.pinEnabled = student.getSafearrivalPinEnabled();
        this.pinValue = student.getPinValue();
    }
}
