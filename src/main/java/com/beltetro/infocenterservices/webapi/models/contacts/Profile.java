/*
 * Describes a portal profile that can be passed between Android components as a Parcelable, with
 * name helpers for display text and icon letters. userId and id are both kept as strings;
 * getUserId parses userId and, when that fails, parses id and copies it into userId. Equality and
 * hashing rely on id when either side has one and on the full name otherwise, while compareTo
 * orders by last name, first name, then id. writeToParcel and the Parcel constructor handle the
 * fields in one shared order.
 */
package com.beltetro.infocenterservices.webapi.models.contacts;

import android.os.Parcel;
import android.os.Parcelable;

public class Profile implements Parcelable, Comparable<Profile>, Cloneable {

    private String firstName;
    private String lastName;
    /** same as profile id */
    private String userId;
    /** same as profile userId */
    private String id;
    /**
     * Public and also reached through isRegistered and setRegistered; it travels in a Parcel as a
     * single byte.
     */
    public boolean isRegistered;
    /** friendly name */
    private String friendlyName;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so a
     * null userId also falls through to id. userId null and id "17" return 17 and store "17" in
     * userId, so later calls parse it directly; if both parses fail the result is 0 and nothing
     * changes.
     */
    public int getUserId() {
        int userId = 0;
        try {
            userId = Integer.parseInt(this.userId);
        } catch (NumberFormatException e) {
            // try to get user id from id field
            try{
                userId = Integer.parseInt(this.id);
                // copy id to user id
                this.userId = this.id;
            }catch (NumberFormatException exception){
                // unable to parse user id as integer, falls back to 0
            }
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    /**
     * Starts both names as empty strings so the name helpers can call toCharArray on them; userId,
     * id and friendlyName stay null.
     */
    public Profile() {
        this.firstName = "";
        this.lastName = "";
    }

    /**
     * Copies the names and both ids only; friendlyName and isRegistered keep their defaults in the
     * copy.
     */
    public Profile(Profile p) {
        this.firstName = p.firstName;
        this.lastName = p.lastName;
        this.userId = p.userId;
        this.id = p.id;
    }

    /**
     * Joins the names with one space even when one is empty, so "Ana" and "" give "Ana ".
     */
    public String getFullName() {
        StringBuilder sb = new StringBuilder("");
        char[] charArray = firstName.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            sb.append(charArray[i]);
        }
        sb.append(" ");
        charArray = lastName.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            sb.append(charArray[i]);
        }
        return sb.toString();
    }

    /**
     * Builds the same text as getFullName.
     */
    public String getDisplayName() {
        StringBuilder sb = new StringBuilder("");
        char[] charArray = firstName.toCharArray();
        for (int i = 0; i < charArray.length ; i++) {
            sb.append(charArray[i]);
        }
        sb.append(" ");
        charArray = lastName.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            sb.append(charArray[i]);
        }
        return sb.toString();
    }

    /**
     * First character of each name, empty names skipped: "Ana" and "Lee" give "AL", "" and "" give
     * "".
     */
    public String getIconCharacters() {
        StringBuilder sb = new StringBuilder("");
        char[] charArray = firstName.toCharArray();
        if (charArray.length > 0) {
            sb.append(charArray[0]);
        }
        charArray = lastName.toCharArray();
        if (charArray.length > 0) {
            sb.append(charArray[0]);
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Profile profile = (Profile) o;
        // Once either profile has an id, both ids must match, so a profile with an id never equals
        // one without; full names are compared only when both ids are null.
        if (this.id != null || profile.id != null)
            return this.id != null && this.id.equals(profile.id);
        else
            return getFullName().equals(profile.getFullName());
    }

    @Override
    public int hashCode() {
        // Mirrors equals: matching ids give the same id hash, and with both ids null equal full
        // names give the same name hash, so equal profiles always hash alike.
        int result = (this.id != null) ? this.id.hashCode() : this.getFullName().hashCode();
        result = 31 * result;
        return result;
    }

    @Override
    public int compareTo(Profile o) {
        // A null argument fails the instanceof test and compares as 0.
        if (!(o instanceof Profile)) {
            return 0;
        }
        if (this.lastName == null ? o.lastName != null : !this.lastName.equals(o.lastName)) {
            return this.lastName.compareTo(o.lastName);
        }
        if (this.firstName == null ? o.firstName != null : !this.firstName.equals(o.firstName)) {
            return this.firstName.compareTo(o.firstName);
        }
        if (this.id == null ? o.id != null : !this.id.equals(o.id)) {
            // A null id sorts before a non-null one; otherwise ids compare as strings, so "10"
            // comes before "9".
            return this.id == null ? -1 : o.id == null ? 1 : this.id.compareTo(o.id);
        }
        return 0;
    }

    /**
     * Compares full names only and ignores ids, so two profiles with different ids but the same
     * names match here while equals returns false.
     */
    public boolean isProfileEquals(Profile otherContact) {
        //returns true if context has same value
        return this.getFullName().equals(otherContact.getFullName());
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android looks up this static CREATOR to rebuild Profile objects and arrays from a Parcel;
     * single objects come from the protected Parcel constructor.
     */
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    /**
     * Writes the names, userId, id, friendlyName and then isRegistered as 1 or 0; the Parcel
     * constructor reads in this exact order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.userId);
        dest.writeString(this.id);
        dest.writeString(this.friendlyName);
        dest.writeByte(this.isRegistered ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; any byte other than 0 means
     * registered.
     */
    protected Profile(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.userId = in.readString();
        this.id = in.readString();
        this.friendlyName = in.readString();
        this.isRegistered = in.readByte() != 0;
    }
}
