package com.beltetro.safearrivalservices.webapi.model;

import java.io.Serializable;

/**
 * One student's copy of a Holiday: the date and type ("HOLIDAY" or "EXAM") for that student.
 */
public class StudentHoliday implements Serializable
{
    private Student student;
    private String date;
    private String type;

    public StudentHoliday(Student student, String date, String type) {
        this.student = student;
        this.date = date;
        this.type = type;
    }

    public Student getStudent() {
        return student;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }
}
