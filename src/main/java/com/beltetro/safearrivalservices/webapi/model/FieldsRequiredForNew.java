/*
 * Lists which date and time inputs a new absence needs: a single date, a start and end date, and
 * in and out times, each a requirement object carrying its own required flag and title.
 */
package com.beltetro.safearrivalservices.webapi.model;

import java.io.Serializable;

public class FieldsRequiredForNew implements Serializable {

    private RequiredDate singleDate;
    private RequiredDate startDate;
    private RequiredDate endDate;
    private RequiredTime inTime;
    private RequiredTime outTime;

    /**
     * Delegates to the single-date requirement's flag; singleDate must be set first or this throws
     * NullPointerException.
     */
    public boolean isSingleDate() {
        return singleDate.isRequired();
    }

    public RequiredDate getSingleDate() {
        return singleDate;
    }

    public void setSingleDate(RequiredDate singleDate) {
        this.singleDate = singleDate;
    }

    public RequiredDate getStartDate() {
        return startDate;
    }

    public void setStartDate(RequiredDate startDate) {
        this.startDate = startDate;
    }

    public RequiredDate getEndDate() {
        return endDate;
    }

    public void setEndDate(RequiredDate endDate) {
        this.endDate = endDate;
    }

    public RequiredTime getInTime() {
        return inTime;
    }

    public void setInTime(RequiredTime inTime) {
        this.inTime = inTime;
    }

    public RequiredTime getOutTime() {
        return outTime;
    }

    public void setOutTime(RequiredTime outTime) {
        this.outTime = outTime;
    }
}
