/*
 * Abstract base for parcelable, data-binding-observable messages. It keeps the send and
 * last-update times in epoch milliseconds, plus a read flag; subclasses supply getId and write
 * these fields to their parcels.
 */
package com.beltetro.infocenterservices.webapi.models.job;

import android.os.Parcelable;

import androidx.databinding.BaseObservable;

import java.util.Calendar;

public abstract class Message extends BaseObservable implements Parcelable {

    protected long sentTimestampMs;
    protected long lastUpdatedTimestampMs;
    protected boolean read;

    /**
     * Both timestamps start at the moment of construction; subclasses that restore from a parcel
     * overwrite them.
     */
    public Message() {
        this.sentTimestampMs = Calendar.getInstance().getTimeInMillis();
        this.lastUpdatedTimestampMs = Calendar.getInstance().getTimeInMillis();
    }

    public abstract int getId();

    public long getSentTimestampMs() {
        return this.sentTimestampMs;
    }

    public long getLastUpdatedTimestampMs() {
        return this.lastUpdatedTimestampMs;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean isRead) {
        read = isRead;
    }

    public void setLastUpdatedTimestampMs(long lastUpdatedTimestampMs) {
        this.lastUpdatedTimestampMs = lastUpdatedTimestampMs;
    }

}
