/*
 * Message list item of type HEADER that carries only a timestamp, given at construction and read
 * back through a getter.
 */
package com.beltetro.timservices.webapi.model.tim;

public class MessageSectionHeaderViewHolder extends MessageViewHolder {

    private long timestamp;

    public MessageSectionHeaderViewHolder(long timestamp) {
        this.type = Type.HEADER;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
