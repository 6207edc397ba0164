/*
 * Gson deserializer that picks the BaseNotification subclass from the JSON "type" string and maps
 * the whole object onto it.
 */
package com.beltetro.deviceservices.device.model.pushnotification;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class NotificationDeserializer implements JsonDeserializer<BaseNotification> {
    @Override
    public BaseNotification deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonElement jsonElement=json.getAsJsonObject().get("type");
        // A plain Gson without this deserializer, so mapping onto the concrete classes can't
        // recurse back here.
        Gson gson = new Gson();
        // A payload with no "type" key becomes a BroadcastNotification.
        if ( jsonElement == null){
            return gson.fromJson(json, BroadcastNotification.class);
        }
        // Matching is exact and case-sensitive, so "NewTimComment" falls to the default branch.
        String type = jsonElement.getAsString();
        switch (type){
            case "newtimconversation":
                return gson.fromJson(json, ConversationNotification.class);
            case "newtimcomment":
                return gson.fromJson(json, CommentNotification.class);
            case "newtimgroupmember":
                return gson.fromJson(json, GroupNotification.class);
            case "newunexplainedabsence":
                return gson.fromJson(json, AttendanceNotification.class);
            // Unlisted values, including "newbroadcastmessage", also become BroadcastNotification.
            default:
                return gson.fromJson(json, BroadcastNotification.class);

        }
    }
}
