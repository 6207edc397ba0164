package com.beltetro.safearrivalservices.webapi.model;

/**
 * School day start and end times kept as the strings received ("H:mm" or "HH:mm:ss").
 */
public class SchoolDay
{
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
