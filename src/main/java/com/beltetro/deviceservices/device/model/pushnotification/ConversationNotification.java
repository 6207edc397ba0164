/*
 * Conversation payload; getId returns the payload's conversationId, so each conversation gets its
 * own id rather than one fixed value.
 */
package com.beltetro.deviceservices.device.model.pushnotification;

public class ConversationNotification extends BaseNotification {
    private int conversationIDConst = 554624;
    private int conversationId = 0;

    public int getConversationId() {
        return conversationId;
    }

    @Override
    public int getId() {
        return conversationId;
    }
}
