/*
 * Read-only holder that pairs a Conversation with per-user state: liked and read flags, an unread
 * comment count, a last-read time, and comment and delete permissions. It has no constructor with
 * arguments and no setters, so every field keeps its Java default (false, 0 or null) unless
 * something outside the class fills it.
 */
package com.beltetro.timservices.webapi.model.tim;

public class MyConversation {

    private boolean liked;
    private boolean read;
    private int numUnreadComments;
    private long lastReadTimestampMs;
    private Conversation conversation;
    private boolean canComment;
    private boolean canDelete;

    public boolean isLiked() {
        return liked;
    }

    public boolean isRead() {
        return read;
    }

    public int getNumUnreadComments() {
        return numUnreadComments;
    }

    public long getLastReadTimestampMs() {
        return lastReadTimestampMs;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public boolean isCanComment() {
        return canComment;
    }

    public boolean isCanDelete() {
        return canDelete;
    }
}
