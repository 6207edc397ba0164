/*
 * Boolean flags held by Absence describing an absence's state, such as whether it is unexplained,
 * editable or deletable.
 */
package com.beltetro.safearrivalservices.webapi.model;

import java.io.Serializable;

public class AbsenceStatus implements Serializable {

    private boolean isUnexplained;
    private boolean isHoliday;
    private boolean isExamDay;
    private boolean isEditable;
    private boolean isDeletable;

    public AbsenceStatus(){}

    /**
     * Copies only the editable, deletable and unexplained flags; isHoliday and isExamDay in the
     * copy stay false.
     */
    public AbsenceStatus(AbsenceStatus status){
        this.isEditable = status.getIsEditable();
        this.isDeletable = status.getIsDeletable();
        this.isUnexplained = status.getIsUnexplained();
    }

    public boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public boolean getIsDeletable() {
        return isDeletable;
    }

    public void setIsDeletable(boolean isDeletable) {
        this.isDeletable = isDeletable;
    }

    public boolean getIsUnexplained() { return isUnexplained; }

    public void setIsUnexplained(boolean isUnexplained){ this.isUnexplained = isUnexplained; }

    public boolean getIsHoliday(){ return isHoliday; }

    public void setIsHolidy(boolean isHoliday) { this.isHoliday = isHoliday; }

    public boolean getIsExamDay(){ return isExamDay; }

    public void setIsExamDay(boolean isExamDay) { this.isExamDay = isExamDay; }
}
