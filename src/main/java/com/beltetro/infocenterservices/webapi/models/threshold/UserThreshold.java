/*
 * One user's threshold setting: the public fields carry stored values, and the transient fields
 * hold display data filled in by MergedThreshold.updateUserThreshold. getTitle joins name,
 * operator label and grade for display. clone yields the shallow copies MergedThreshold keeps as
 * its reset snapshot.
 */
package com.beltetro.infocenterservices.webapi.models.threshold;

import java.util.List;

public class UserThreshold implements Cloneable {
    public int id;
    public String type;
    public int customerId;
    public String operator;
    public String gradeValue;
    public int personId;

    /**
     * Transient, so Java serialization skips these display-only fields.
     */
    private transient String fullName;
    private transient String operatorFriendlyName;
    private transient List<Operator> operators;

    /**
     * Two lines: the name, then label and grade separated by a space; with operatorFriendlyName
     * "Below" and gradeValue "C" the second line reads "Below C". An unset field prints as the
     * text null.
     */
    public String getTitle() {
        return fullName + "\n" + operatorFriendlyName + " " + gradeValue;
    }

    public void setOperators(List<Operator> operators) {
        this.operators = operators;
    }

    public void setOperatorFriendlyName(String operatorFriendlyName) {
        this.operatorFriendlyName = operatorFriendlyName;
    }

    public List<Operator> getOperators() {
        return operators;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Shallow copy: the copy shares the same operators list object.
     */
    @Override
    public UserThreshold clone() throws CloneNotSupportedException {
        return (UserThreshold) super.clone();
    }

}
