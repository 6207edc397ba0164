/*
 * Lists three user roles, each tied to a display label, with JSON names equal to the constant
 * names.
 */
package com.beltetro.infocenterservices.webapi.models.contacts;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public enum Role {
    @SerializedName("PARENT") PARENT("Guardian"),
    @SerializedName("STUDENT") STUDENT("Contact"),
    @SerializedName("TEACHER") TEACHER("Teacher");

    private String text;

    Role(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Builds a new mutable list of all three roles in declaration order, so callers can change it
     * without touching the enum.
     */
    public static List<Role> getAllRole() {
        List<Role> list = new ArrayList<>();
        list.add(PARENT);
        list.add(STUDENT);
        list.add(TEACHER);
        return list;
    }
}
