/*
 * Event that carries only the integer id of a changed conversation.
 */
package com.beltetro.timservices.webapi.model.tim;

public class ConversationUpdatedEvent {
    private int id;

    public ConversationUpdatedEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
