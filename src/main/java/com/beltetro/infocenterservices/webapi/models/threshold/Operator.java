/*
 * Pairs an operator code with its display name and the option strings allowed for it;
 * MergedThreshold builds one per definition that matches a setting's customer. The fields have no
 * setters, and options is the list passed in, not a copy. toString gives the display name.
 * Equality and hashing use only the code and the display name, so two operators with different
 * options compare equal.
 */
package com.beltetro.infocenterservices.webapi.models.threshold;

import java.util.List;
import java.util.Objects;

public class Operator {
    private String operator;
    private String operatorFriendlyName;
    private List<String> options;

    public Operator(String operator, String operatorFriendlyName, List<String> options) {
        this.operator = operator;
        this.operatorFriendlyName = operatorFriendlyName;
        this.options = options;
    }

    public String getOperator() {
        return operator;
    }

    public String getOperatorFriendlyName() {
        return operatorFriendlyName;
    }

    public List<String> getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return operatorFriendlyName;
    }

    /**
     * Options are left out of the comparison, matching hashCode, so equal objects always hash
     * alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof Operator) {
            Operator operatorObj = (Operator) obj;
            boolean isEqual = true;
            if (!operatorObj.operator.equals(operator) || !operatorObj.operatorFriendlyName.equals(operatorFriendlyName)) {
                isEqual = false;
            }
            return isEqual;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(operator, operatorFriendlyName);
    }
}
