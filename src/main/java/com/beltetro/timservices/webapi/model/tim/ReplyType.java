/*
 * Enum of three reply settings, each with a readable label that toString returns. Gson maps the
 * constants to the JSON strings ALL, OWNER_ONLY and NO_REPLIES, so NO_REPLY has a different name
 * on the wire.
 */
package com.beltetro.timservices.webapi.model.tim;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public enum ReplyType {
    @SerializedName("ALL")
    ALL("The group"),

    @SerializedName("OWNER_ONLY")
    OWNER_ONLY("Me privately"),

    @SerializedName("NO_REPLIES")
    NO_REPLY("Comments not allowed");

    private final String name;
    ReplyType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns a new mutable list of all three constants in declaration order, so callers may
     * change it without affecting the enum.
     */
    public static List<ReplyType> getAllReplyTpes() {
        List<ReplyType> replyTypes = new ArrayList<>();
        replyTypes.add(ALL);
        replyTypes.add(OWNER_ONLY);
        replyTypes.add(NO_REPLY);
        return replyTypes;
    }


}
