/*
 * Turns each polymorphic Message element into its concrete class by peeking at one field, then
 * mapping the whole element with a plain Gson.
 */
package com.beltetro.timservices.webapi.network;

import com.beltetro.infocenterservices.webapi.models.job.Job;
import com.beltetro.infocenterservices.webapi.models.job.Message;
import com.beltetro.timservices.webapi.model.tim.Conversation;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads one item of the activity stream as a Job or a Conversation, chosen by its "type" field.
 */
public class ActivityStreamDeserializer implements JsonDeserializer<Message> {
    @Override
    public Message deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Assumes the element is a JSON object; getAsJsonObject throws for arrays or primitives.
        JsonElement jsonElement = json.getAsJsonObject().get("type");
        // A fresh Gson has none of the caller's registered adapters or settings, so the chosen
        // class's fields get default mapping.
        Gson gson = new Gson();
        // A missing "type" or any value other than exactly "job" (case-sensitive) falls through to
        // Conversation.
        if (jsonElement != null && "job".equals(jsonElement.getAsString())) {
            return gson.fromJson(json, Job.class);
        }
        return gson.fromJson(json, Conversation.class);
    }
}
