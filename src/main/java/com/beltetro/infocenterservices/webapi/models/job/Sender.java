/*
 * Holds a sender's first and last name, passes them between components as a Parcelable and joins
 * them for display.
 */
package com.beltetro.infocenterservices.webapi.models.job;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The staff member who sent a job.
 */
public class Sender implements Parcelable {
    private String firstName = "";
    private String lastName = "";

    public String getFullName() {
        // Joins the names with one space, so "A" and "B" give "A B"; an empty last name leaves a
        // trailing space.
        return firstName + " " + lastName;
    }

    /**
     * Reads in the order writeToParcel writes: first name, then last name.
     */
    protected Sender(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
    }

    public static final Creator<Sender> CREATOR = new Creator<Sender>() {
        @Override
        public Sender createFromParcel(Parcel in) {
            return new Sender(in);
        }

        @Override
        public Sender[] newArray(int size) {
            return new Sender[size];
        }
    };
}
