/*
 * Links a group to the user's status in it and a district, and can travel between Android
 * components as a Parcelable. The group and district are written as nested parcelables and the
 * status as its ordinal, with -1 standing for null. The Parcel constructor must read these three
 * values in the same order writeToParcel writes them.
 */
package com.beltetro.timservices.webapi.model.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltetro.infocenterservices.webapi.models.contacts.District;
import com.beltetro.timservices.webapi.model.configuration.Status;

public class Membership implements Parcelable {

    private Group group;
    private Status status;
    private District district;

    /**
     * There are no setters, so a Membership built here keeps null fields unless something outside
     * these methods fills them.
     */
    public Membership() {
    }

    protected Membership(Parcel in) {
        this.group = in.readParcelable(Group.class.getClassLoader());
        int tmpStatus = in.readInt();
        // Indexes Status by the parcelled ordinal, so 2 decodes to APPROVED; -1 restores null.
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        this.district = in.readParcelable(District.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild Membership objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Membership> CREATOR = new Parcelable.Creator<Membership>() {
        @Override
        public Membership createFromParcel(Parcel source) {
            return new Membership(source);
        }

        @Override
        public Membership[] newArray(int size) {
            return new Membership[size];
        }
    };

    public Group getGroup()  {
        return group;
    }

    public Status getStatus() {
        return status;
    }

    public District getDistrict() {
        return district;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.group, flags);
        // Writes -1 for a null status so the reader can tell it apart from ordinal 0, INVITED.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeParcelable(this.district, flags);
    }
}
