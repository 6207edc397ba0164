package com.beltetro.timservices.webapi.model.tim;

/**
 * One row of the inbox list. Subclasses set the type tag, whose value is the adapter's view type.
 */
public abstract class MessageViewHolder {

    protected Type type;

    public Type getType() {
        return type;
    }

    public enum Type {
        HEADER(0), CONVERSATION(1), JOB(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
