/*
 * Describes one kind of absence: its type code, display text, selectable reasons and the date and
 * time inputs a new absence of this kind requires. The nested enum lists the fixed type codes,
 * each serialized under its own name.
 */
package com.beltetro.safearrivalservices.webapi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AbsenceType implements Serializable
{
    private String type = "";
    private String text = "";
    /**
     * Starts empty rather than null, so the copy constructor and callers can iterate it at once.
     */
    private List<Reason> reasons = new ArrayList<Reason>();
    private FieldsRequiredForNew fieldsRequiredForNew;

    public AbsenceType() {
    }

    /**
     * Copies type and text, shares the same FieldsRequiredForNew object, and rebuilds the reasons
     * list with a new Reason made from each source reason, so adding or removing reasons on the
     * copy leaves the source list unchanged.
     */
    public AbsenceType(AbsenceType absenceType) {
        type = absenceType.type;
        text = absenceType.text;
        fieldsRequiredForNew = absenceType.getFieldsRequiredForNew();
        for (Reason reason : absenceType.getReasons()) {
            Reason r = new Reason(reason);
            reasons.add(r);
        }
    }

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
   
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
   
    public List<Reason> getReasons() {
        return reasons;
    }
    public void setReasons(List<Reason> reasons) {
        this.reasons = reasons;
    }
  
    public FieldsRequiredForNew getFieldsRequiredForNew() {
        return fieldsRequiredForNew;
    }
    public void setFieldsRequiredForNew(FieldsRequiredForNew fieldsRequiredForNew) {
        this.fieldsRequiredForNew = fieldsRequiredForNew;
    }
   
    public enum AbsenceTypeConstant {
        @SerializedName("multiDay")
        multiDay,
        @SerializedName("fullDay")
        fullDay,
        @SerializedName("late")
        late,
        @SerializedName("earlyDeparture")
        earlyDeparture,
        @SerializedName("partialDay")
        partialDay,
        @SerializedName("none")
        none;
       
        /**
         * Builds a new list in declaration order on each call, so callers may modify it without
         * affecting later calls.
         */
        public static List<AbsenceTypeConstant> getAbsenceTypeConstants(){
            List<AbsenceTypeConstant> printItem = new ArrayList<AbsenceTypeConstant>();
            printItem.add(multiDay);
            printItem.add(fullDay);
            printItem.add(late);
            printItem.add(earlyDeparture);
            printItem.add(partialDay);
            printItem.add(none);
            return printItem;
        }
    }
}
