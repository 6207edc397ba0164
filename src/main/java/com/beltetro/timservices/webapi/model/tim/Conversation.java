/*
 * Models a conversation on top of Message: author, text, comments, participants, a recipient list,
 * attachments, a reply setting and per-user flags. The Parcel constructor and writeToParcel handle
 * the same fields in the same order, so the two must change together. Several values are derived
 * rather than stored: the like count comes from the participants' liked flags, the recipient set
 * is the participants minus the author, and the last activity time comes from the comment list.
 * Identity rests only on the string id, which getId also parses to an int.
 */
package com.beltetro.timservices.webapi.model.tim;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltetro.infocenterservices.webapi.models.contacts.Profile;
import com.beltetro.infocenterservices.webapi.models.job.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Conversation extends Message implements Cloneable {
    private String id;
    private Owner author;
    private String text;
    private List<Comment> comments = new ArrayList<>();
    private Set<Participant> participants = new HashSet<>();
    private List<Participant> recipients = new ArrayList<>();
    private List<Attachment> attachments = new ArrayList<>();
    private long lastReadTimestampMs; // message (topic) last read timestamp
    private boolean liked;
    private boolean canComment;
    private boolean canDelete;
    private int totalParticipantCount;
    /**
     * Starts as ALL, but the setter or a parcel can still make it null; getReplyType maps null
     * back to ALL.
     */
    private ReplyType replyType = ReplyType.ALL;
    private boolean hideRecipients;
    /**
     * Lazy cache for getRecipients. It is transient and never parcelled, so each new or
     * unparcelled instance starts with an empty set and fills it on first use.
     */
    private transient Set<Participant> recipientsList = new HashSet<>();

    public Conversation() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and any mismatch shifts every
     * later read. Field initializers have already run, so recipientsList starts empty here.
     */
    protected Conversation(Parcel in) {
        this.id = in.readString();
        this.author = in.readParcelable(Owner.class.getClassLoader());
        this.text = in.readString();
        this.comments = in.createTypedArrayList(Comment.CREATOR);
        // Participants travel as a typed array and are rebuilt into a HashSet, so iteration order
        // after unparcelling need not match the sender's.
        this.participants = new HashSet<>(Arrays.asList(in.createTypedArray(Participant.CREATOR)));
        this.recipients = in.createTypedArrayList(Participant.CREATOR);
        this.lastReadTimestampMs = in.readLong();
        this.liked = in.readByte() != 0;
        this.canComment = in.readByte() != 0;
        this.canDelete = in.readByte() != 0;
        this.hideRecipients = in.readByte() != 0;
        this.attachments = new ArrayList<>();
        in.readList(this.attachments, Attachment.class.getClassLoader());
        int replyTypePos = in.readInt();
        // -1 marks a null reply type and any other value is an ordinal, so reordering the
        // ReplyType constants would change what existing parcels decode to.
        this.replyType = replyTypePos == -1 ? null : ReplyType.values()[replyTypePos];
        this.totalParticipantCount = in.readInt();
    }

    @Override
    public int getId() {
        try {
            return Integer.valueOf(this.id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setRecipients(List<Participant> recipients) {
        this.recipients = recipients;
    }

    public long getLastReadTimestampMs() {
        return lastReadTimestampMs;
    }

    public void setLastReadTimestampMs(long lastReadTimestampMs) {
        this.lastReadTimestampMs = lastReadTimestampMs;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Sets the conversation's own flag and copies it onto each participant whose profile matches
     * the given one; getLikeCount counts those participant flags. Needs a non-null profile.
     */
    public void setLiked(boolean liked, Profile emergencyContactProfile) {
        this.liked = liked;

        for (Participant participant : this.participants) {
            if (emergencyContactProfile.isProfileEquals(participant.getProfile())) {
                participant.setLiked(liked);
            }
        }
    }

    public boolean isHideRecipients() {
        return hideRecipients;
    }

    public void setHideRecipients(boolean hideRecipients) {
        this.hideRecipients = hideRecipients;
    }

    /**
     * Replaces all existing attachments with the single given one.
     */
    public void setAttachment(Attachment photo) {
        attachments.clear();
        attachments.add(photo);
    }

    /**
     * Returns the first attachment, or null when the list is null or empty.
     */
    public Attachment getAttachment() {
        if (attachments == null || attachments.isEmpty()) {
            return null;
        }

        return attachments.get(0);
    }

    public void removeAttachment(Attachment attachment) {
        attachments.remove(attachment);
    }

    public ReplyType getReplyType() {
        if (replyType == null) {
            return ReplyType.ALL;
        }
        return replyType;
    }

    public void setReplyType(ReplyType replyType) {
        this.replyType = replyType;
    }

    public void setText(String localMessage) {
        text = localMessage;
    }

    public Owner getAuthor() {
        return author;
    }

    public String getText() {
        return text;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public int getCommentCount() {
        return comments.size();
    }

    /**
     * Counts participants whose liked flag is set; the conversation's own liked field plays no
     * part.
     */
    public int getLikeCount() {
        int likeCount = 0;

        for (Participant participant : this.participants) {
            if (participant.isLiked()) {
                likeCount += 1;
            }
        }

        return likeCount;
    }

    public int getTotalParticipantCount() {
        return totalParticipantCount;
    }

    /**
     * Fills the cache only while it is empty, so once it holds anything, later changes to
     * participants are not picked up. If every participant is the author, the set stays empty and
     * the scan repeats on each call. This set is separate from the recipients list field assigned
     * by setRecipients.
     */
    public Set<Participant> getRecipients() {
        if (recipientsList.isEmpty()) {
            // participants other than the author
            for (Participant participant : participants) {
                if (participant.getProfile().getUserId() != author.getProfile().getUserId()) {
                    recipientsList.add(participant);
                }
            }
        }
        return recipientsList;
    }

    public Set<Participant> getParticipants() {
        return participants;
    }

    /**
     * Returns the full name of whichever recipient the set's iterator yields first, or an empty
     * string when there are none. Because the set is a HashSet, that choice follows no field
     * order.
     */
    public String getFirstParticipantName() {
        StringBuilder recipientsCommaList = new StringBuilder("");

        Iterator<Participant> iterator = getRecipients().iterator();
        if (iterator.hasNext()) {
            recipientsCommaList.append(iterator.next().getProfile().getFullName());
        }
        return recipientsCommaList.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Conversation that = (Conversation) o;

        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Returns the sent time of the comment that is last in list order, or the conversation's own
     * sent time when there are no comments. It does not take a maximum: with comments sent at 100
     * and then 50, it returns 50.
     */
    public long lastCommentTimestamp() {
        long lastActivityTimestamp = getSentTimestampMs();

        for (Comment comment : getComments()) {
            lastActivityTimestamp = comment.getSentTimestampMs();
        }

        return lastActivityTimestamp;
    }

    public boolean commentReadStatus() {
        // True when the conversation itself is unread or when no comment is unread. It is false
        // only for a read conversation that has at least one unread comment.
        return !isRead() || !isAnyCommentUnread();
    }

    @Override
    public void setRead(boolean read) {
        super.setRead(read);
    }

    public void setAllCommentsRead() {
        for (Comment comment : comments) {
            comment.setRead(true);
        }
    }

    public boolean isAnyCommentUnread() {
        for (Comment comment : comments) {
            if (!comment.isRead()) {
                return true;
            }
        }
        return false;
    }

    public boolean isCanComment() {
        return canComment;
    }

    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeParcelable(this.author, flags);
        dest.writeString(this.text);
        dest.writeTypedList(this.comments);
        dest.writeTypedArray(this.participants.toArray(new Participant[this.participants.size()]), flags);
        dest.writeTypedList(this.recipients);
        dest.writeLong(this.lastReadTimestampMs);
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canDelete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideRecipients ? (byte) 1 : (byte) 0);
        dest.writeList(this.attachments);
        // Writes -1 for a null reply type so the reader can restore null.
        dest.writeInt(this.replyType == null ? -1 : this.replyType.ordinal());
        dest.writeInt(this.totalParticipantCount);
    }

    public static final Parcelable.Creator<Conversation> CREATOR = new Parcelable.Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    /**
     * Serializable snapshot of the liked flag, the read flag and the numeric id, taken at
     * construction. Later changes to the conversation do not reach it, and a non-numeric id
     * becomes 0.
     */
    public static class ConversationUpdateRequest implements Serializable {
        private boolean liked;
        private boolean read;
        private int id;

        public ConversationUpdateRequest(Conversation conversation) {
            this.liked = conversation.isLiked();
            this.read = conversation.isRead();
            this.id = conversation.getId();
        }

        public int getId() {
            return id;
        }
    }

    public static class ConversationNotFoundException extends Exception {
    }
}
