/*
 * Parcelable participant built around a Profile, with a received timestamp, a liked flag and
 * roles. equals, hashCode and compareTo all depend on the profile alone, so a HashSet of
 * participants holds at most one entry per profile, and ordering follows Profile's compareTo. The
 * Parcel constructor reads fields in the same order that writeToParcel writes them.
 */
package com.beltetro.timservices.webapi.model.tim;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltetro.infocenterservices.webapi.models.contacts.Profile;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;

import java.util.ArrayList;
import java.util.List;

public class Participant implements Parcelable, Recipient, Comparable<Participant> {
    private Profile profile;
    private long receivedTimestampMs;
    private boolean liked;
    private List<Role> roles;

    public Participant() {
    }

    /**
     * Copies the profile through Profile's copy constructor and also copies the timestamp and
     * liked flag. Roles stay null in the copy, so its getRoleName returns an empty string.
     */
    public Participant(Participant participant) {
        this.profile = new Profile(participant.profile);
        this.receivedTimestampMs = participant.receivedTimestampMs;
        this.liked = participant.liked;
    }

    public Participant(Profile profile, List<Role> roles) {
        this.profile = profile;
        this.roles = roles;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Participant that = (Participant) o;

        return profile != null ? profile.equals(that.profile) : that.profile == null;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public long getReceivedTimestampMs() {
        return receivedTimestampMs;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public List<Role> getRoles() {
        return roles;
    }

    /**
     * Appends each role's text followed by a space, so roles with texts Coach and Admin give
     * "Coach Admin " with a trailing space. Both null roles and an empty list give "".
     */
    public String getRoleName() {
        if (roles != null) {
            StringBuilder roleName = new StringBuilder();
            for (Role role : roles) {
                roleName.append(role.getText()).append(" ");
            }
            return roleName.toString();
        }
        return "";
    }

    @Override
    public int hashCode() {
        return profile != null ? profile.hashCode() : 0;
    }

    @Override
    public String getDisplayName() {
        return profile.getDisplayName();
    }

    @Override
    public int compareTo(Participant o) {
        return this.profile.equals(o.profile) ? 0 : this.profile.compareTo(o.profile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.profile, flags);
        dest.writeLong(this.receivedTimestampMs);
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeList(this.roles);
    }

    /**
     * Must read in the same order as writeToParcel. The roles list is created first because
     * readList appends into an existing list.
     */
    protected Participant(Parcel in) {
        this.profile = in.readParcelable(Profile.class.getClassLoader());
        this.receivedTimestampMs = in.readLong();
        this.liked = in.readByte() != 0;
        this.roles = new ArrayList<>();
        in.readList(this.roles, Role.class.getClassLoader());
    }

    public static final Parcelable.Creator<Participant> CREATOR = new Parcelable.Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel source) {
            return new Participant(source);
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };
}
