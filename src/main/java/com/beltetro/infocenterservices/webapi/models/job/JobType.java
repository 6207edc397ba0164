package com.beltetro.infocenterservices.webapi.models.job;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The notification type a job was sent as. The name matches a notification type name, and the
 * priority is a {@link Priority} number.
 */
public class JobType implements Parcelable {
    private String name;
    private int priority;

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    protected JobType(Parcel in) {
        name = in.readString();
        priority = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(priority);
    }

    public static final Creator<JobType> CREATOR = new Creator<JobType>() {
        @Override
        public JobType createFromParcel(Parcel in) {
            return new JobType(in);
        }

        @Override
        public JobType[] newArray(int size) {
            return new JobType[size];
        }
    };
}
