/*
 * Comment payload; it inherits getId, so its id is the conversationId, not commentId.
 */
package com.beltetro.deviceservices.device.model.pushnotification;

public class CommentNotification extends ConversationNotification {
    private int commentId = 0;

    public int getCommentId() {
        return commentId;
    }
}
