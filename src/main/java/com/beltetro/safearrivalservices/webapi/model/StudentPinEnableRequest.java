/*
 * Request body carrying only the student's PIN-enabled flag, read at construction time.
 */
package com.beltetro.safearrivalservices.webapi.model;

import java.io.Serializable;

public class StudentPinEnableRequest implements Serializable
{
    private boolean pinEnabled;

    public StudentPinEnableRequest(Student student)
    {
        this.pinEnabled = student.getSafearrivalPinEnabled();
    }
}
