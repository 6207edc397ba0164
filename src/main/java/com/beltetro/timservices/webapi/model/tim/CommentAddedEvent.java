/*
 * Immutable event that carries a newly added comment and the integer id of the conversation it
 * belongs to, both fixed at construction.
 */
package com.beltetro.timservices.webapi.model.tim;

public class CommentAddedEvent {
    private Comment comment;
    private int conversationId;

    public CommentAddedEvent(int conversationId, Comment comment) {
        this.comment = comment;
        this.conversationId = conversationId;
    }

    public Comment getComment() {
        return comment;
    }

    public int getConversationId() {
        return conversationId;
    }
}
