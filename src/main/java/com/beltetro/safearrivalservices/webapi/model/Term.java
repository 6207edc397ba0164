/*
 * Holds a term's start and end dates as raw strings with read-only getters.
 */
package com.beltetro.safearrivalservices.webapi.model;

public class Term
{

    private String startDate;
    private String endDate;
   
    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
