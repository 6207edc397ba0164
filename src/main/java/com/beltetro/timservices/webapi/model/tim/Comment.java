/*
 * Models a reply that data binding can observe and that passes between components as a Parcelable.
 * The parcel constructor reads the fields in the same order writeToParcel writes them: the three
 * flags go as single bytes and the attachments as a list, so both methods must change together.
 * The local flag is transient, yet it is still written to the parcel, so it survives being passed
 * between components.
 */
package com.beltetro.timservices.webapi.model.tim;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One reply in a conversation. A comment made on this device starts local (not yet saved), read
 * and sent now; CommentRunnable copies the server's id, author and time onto it. Equality uses the
 * string id; an unsaved comment (no id yet) is equal only to itself.
 */
public class Comment extends BaseObservable implements Parcelable {
    /**
     * Null until the server's id is copied on. equals and hashCode both depend on it, so setting
     * it changes the hash of a comment that is already in a hash set.
     */
    private String id;
    private Owner author;
    private String text;
    private long sentTimestampMs;
    private boolean read;
    private boolean canDelete;
    /**
     * Starts empty, so getAttachment returns null until setAttachment is called.
     */
    private List<Attachment> attachments = new ArrayList<>();
    /**
     * Transient, so it is neither sent nor parsed: comments from the server are never local.
     */
    private transient boolean local;

    /**
     * A comment made here: marked local and read, stamped with the device's current time in
     * milliseconds. Its id stays null.
     */
    public Comment(Owner author, String text) {
        this.author = author;
        this.text = text;
        this.local = true;
        this.read = true;
        this.sentTimestampMs = Calendar.getInstance().getTimeInMillis();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Owner getAuthor() {
        return author;
    }

    public void setAuthor(Owner author) {
        this.author = author;
    }

    public String getText() {
        return text;
    }

    public long getSentTimestampMs() {
        return sentTimestampMs;
    }

    public void setSentTimestampMs(long sentTimestampMs) {
        this.sentTimestampMs = sentTimestampMs;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    /**
     * Keeps at most one attachment, as Conversation does.
     */
    public void setAttachment(Attachment attachment) {
        // Clearing before adding leaves exactly one element. A null argument is kept as that
        // element, so getAttachment then returns null.
        attachments.clear();
        attachments.add(attachment);
    }

    public Attachment getAttachment() {
        // Also guards against a null list, not only an empty one.
        if (attachments == null || attachments.isEmpty()) {
            return null;
        }
        return attachments.get(0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A null id on this side returns false. For example, a saved comment with id "a" equals
        // another instance with id "a" whatever its text, while two unsaved comments are never
        // equal.
        if (o == null || getClass() != o.getClass() || id == null) return false;

        return id.equals(((Comment) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: the id's hash once saved, the identity hash before that.
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }

    protected Comment(Parcel in) {
        this.id = in.readString();
        this.author = in.readParcelable(Owner.class.getClassLoader());
        this.text = in.readString();
        this.sentTimestampMs = in.readLong();
        // Each flag is rebuilt from its byte, with nonzero meaning true.
        this.read = in.readByte() != 0;
        this.canDelete = in.readByte() != 0;
        this.local = in.readByte() != 0;
        // readList appends into the list it is given, so a fresh list is made first.
        this.attachments = new ArrayList<>();
        in.readList(this.attachments, Attachment.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0, because the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeParcelable(this.author, flags);
        dest.writeString(this.text);
        dest.writeLong(this.sentTimestampMs);
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canDelete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.local ? (byte) 1 : (byte) 0);
        dest.writeList(this.attachments);
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
