/*
 * Message list item that holds one conversation, sets its type to CONVERSATION and returns the
 * conversation it was built with.
 */
package com.beltetro.timservices.webapi.model.tim;

public class ConversationViewHolder extends MessageViewHolder {
    private Conversation conversation;

    public ConversationViewHolder(Conversation conversation) {
        this.type = Type.CONVERSATION;
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }

}
