/*
 * Serializes a list of notification preference notification types to a JSON array string for a
 * Room column, and parses it back when a row is read. Each direction creates a fresh Gson
 * instance.
 */
package com.beltetro.infocenterservices.webapi.models.preference.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NotificationTypeConverter {
    // Convert json to NotificationType ArrayList
    @TypeConverter
    public static ArrayList<NotificationPreference.NotificationType> fromStringToArrayList(String value) {
        // A null column value short-circuits to a null list, so Gson never sees null text.
        if(value == null) return null;

        // Through the TypeToken subclass, Gson sees the parameterized list type and builds
        // NotificationType objects for each element instead of maps.
        Type listType = new TypeToken<ArrayList<NotificationPreference.NotificationType>>() {}.getType();
        return GsonInstrumentation.fromJson(new Gson(), value, listType);
    }

    // Convert NotificationType ArrayList to json
    @TypeConverter
    public static String fromArrayListToString(ArrayList<NotificationPreference.NotificationType> list) {
        Gson gson = new Gson();
        return GsonInstrumentation.toJson(gson, list);
    }
}
