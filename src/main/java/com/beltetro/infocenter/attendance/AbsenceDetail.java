/*
 * Maps absence kind names to TypeConstant values; @SerializedName keeps the Gson JSON names equal
 * to the constant names.
 */
package com.beltetro.infocenter.attendance;

import com.google.gson.annotations.SerializedName;

public class AbsenceDetail {

    public enum TypeConstant {
        @SerializedName("addAbsence")
        addAbsence,
        @SerializedName("editAbsence")
        editAbsence,
        @SerializedName("unexplainedAbsence")
        unexplainedAbsence
    }

    /**
     * Matching is case-sensitive; any unmatched string, including "addAbsence", falls back to
     * addAbsence, and a null type throws NullPointerException from equals.
     */
    public static TypeConstant toTypeConstant(String type) {
        if (type.equals(TypeConstant.unexplainedAbsence.name()))
            return TypeConstant.unexplainedAbsence;
        else if (type.equals(TypeConstant.editAbsence.name()))
            return TypeConstant.editAbsence;

        return TypeConstant.addAbsence;
    }
}
