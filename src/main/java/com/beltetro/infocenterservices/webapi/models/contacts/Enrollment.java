/*
 * Holds one section's numeric and descriptive grades, free-form string details, an organization
 * and the attached users, all as public Serializable fields.
 */
package com.beltetro.infocenterservices.webapi.models.contacts;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Enrollment implements Serializable {

    public Enrollment() {
        // do nothing
    }

    public String sectionId;
    public String numericGrade;
    public String descriptiveGrade;
    public Map<String, String> details;
    public Organization organization;
    /**
     * Binds the JSON key "users", which is also the field's own name.
     */
    @SerializedName("users")
    public List<User> users;
}
