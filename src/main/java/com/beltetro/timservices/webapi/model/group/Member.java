/*
 * Ties one profile to its roles and a group status; there are no setters, but getRoles returns the
 * list given to the constructor. Members are Serializable so that Group can put them into a Parcel
 * list. Sorting orders members by profile and then by status declaration order.
 */
package com.beltetro.timservices.webapi.model.group;

import com.beltetro.infocenterservices.webapi.models.contacts.Profile;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;
import com.beltetro.timservices.webapi.model.configuration.Status;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

/**
 * This is a Group Member.
 */

public class Member implements Comparable<Member>, Serializable {

    private Status status;
    private Profile profile;
    private List<Role> roles;

    public Member(Status status, Profile profile, List<Role> roles) {
        this.status = status;
        this.profile = profile;
        this.roles = roles;
    }

    public Status getStatus() {
        return status;
    }

    public Profile getProfile() {
        return profile;
    }

    public List<Role> getRoles() {
        return roles;
    }

    // Each distinct role's text followed by a space
    public String getRoleName() {
        if (roles != null) {
            StringBuilder sb = new StringBuilder();
            // Copying into a HashSet drops repeated roles, but its iteration order is unspecified,
            // so the order of role texts may vary. The result always ends with a space, for
            // example "A B " for roles [A, A, B].
            for (Role r : new HashSet<>(roles)) {
                sb.append(r.getText()).append(" ");
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    @Override
    public int compareTo(Member member) {
        // Same-reference profiles, including both null, skip the profile comparison and go
        // straight to status.
        if (this.profile != member.profile) {
            int result = this.profile.compareTo(member.profile);
            if (result != 0) {
                return result;
            }
        }

        // Enum compareTo follows declaration order, so PENDING against APPROVED gives a negative
        // result.
        if (this.status != member.status) {
            return this.status.compareTo(member.status);
        }

        return 0;
    }

}
