/*
 * Stores on/off flags for messaging features, each false unless the data turns it on. Gson maps
 * the sub-features from keys that contain dots. Gson treats such a key as a single literal name,
 * not a nested path, so the JSON must hold a flat key such as "messaging.attachments". The setter
 * names differ from the field names, but each setter writes exactly one flag.
 */
package com.beltetro.timservices.webapi.model.configuration;

import com.google.gson.annotations.SerializedName;

/**
 * Keeps track of which features are available for the user.
 */
public class MyFeature {

    private boolean messaging = false;

    /**
     * A literal dotted key; an object nested under "messaging" with an "attachments" member would
     * not match it.
     */
    @SerializedName("messaging.attachments")
    private boolean attachments = false;

    @SerializedName("messaging.replies")
    private boolean replies = false;

    @SerializedName("messaging.createGroup")
    private boolean createGroup = false;

    public boolean isMessaging() {
        return messaging;
    }

    /**
     * Writes the messaging field despite its different name.
     */
    public void setMessagingEnabled(boolean messagingEnabled) {
        this.messaging = messagingEnabled;
    }

    public boolean isAttachments() {
        return attachments;
    }

    public void setAttachmentsEnabled(boolean attachmentsEnabled) {
        this.attachments = attachmentsEnabled;
    }

    public boolean isReplies() {
        return replies;
    }

    public void setMessageReplyEnabled(boolean messageReplyEnabled) {
        this.replies = messageReplyEnabled;
    }

    public boolean isCreateGroupEnabled() {
        return createGroup;
    }

    public void setCreateGroupEnabled(boolean createGroupEnabled) {
        this.createGroup = createGroupEnabled;
    }

}
