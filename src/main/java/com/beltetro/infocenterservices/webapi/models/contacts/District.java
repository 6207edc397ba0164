/*
 * Carries a district's name and zip between components as a Parcelable.
 */
package com.beltetro.infocenterservices.webapi.models.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A school district as the server describes it: its name and zip code.
 */
public class District implements Parcelable {

    private String name;
    private String zip;

    public District() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them, name then zip; if one order
     * changes without the other, the two values come back swapped.
     */
    protected District(Parcel in) {
        this.name = in.readString();
        this.zip = in.readString();
    }

    public static final Parcelable.Creator<District> CREATOR = new Parcelable.Creator<District>() {
        @Override
        public District createFromParcel(Parcel source) {
            return new District(source);
        }

        @Override
        public District[] newArray(int size) {
            return new District[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getZip() {
        return zip;
    }

    @Override
    public int describeContents() {
        // 0, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.zip);
    }
}
