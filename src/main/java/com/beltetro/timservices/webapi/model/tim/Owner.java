/*
 * Parcelable pair of a Profile and its role list. writeToParcel and the Parcel constructor handle
 * them in the same order, profile first and then roles, and the CREATOR rebuilds instances through
 * that constructor.
 */
package com.beltetro.timservices.webapi.model.tim;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltetro.infocenterservices.webapi.models.contacts.Profile;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;

import java.util.ArrayList;
import java.util.List;

public class Owner implements Parcelable {
    private Profile profile;
    private List<Role> roles;

    public Profile getProfile() {
        return profile;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public Owner(Profile profile, List<Role> roles) {
        this.profile = profile;
        this.roles = roles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.profile, flags);
        dest.writeList(this.roles);
    }

    /**
     * readList appends into the list it is given, so an empty list is created first. A null roles
     * list written by writeList comes back as an empty list.
     */
    protected Owner(Parcel in) {
        this.profile = in.readParcelable(Profile.class.getClassLoader());
        this.roles = new ArrayList<>();
        in.readList(this.roles, Role.class.getClassLoader());
    }

    public static final Parcelable.Creator<Owner> CREATOR = new Parcelable.Creator<Owner>() {
        @Override
        public Owner createFromParcel(Parcel source) {
            return new Owner(source);
        }

        @Override
        public Owner[] newArray(int size) {
            return new Owner[size];
        }
    };
}
