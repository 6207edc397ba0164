/*
 * Values of the "type" field; Gson maps each JSON string named in @SerializedName to its constant,
 * and unknown strings come out null.
 */
package com.beltetro.deviceservices.device.model.pushnotification;

import com.google.gson.annotations.SerializedName;

public enum NotificationType {
    @SerializedName("newtimcomment")
    COMMENT,
    @SerializedName("newtimgroupmember")
    GROUP,
    @SerializedName("newtimconversation")
    CONVERSATION,
    @SerializedName("newbroadcastmessage")
    BROADCAST,
    @SerializedName("newunexplainedabsence")
    ATTENDANCE
}
