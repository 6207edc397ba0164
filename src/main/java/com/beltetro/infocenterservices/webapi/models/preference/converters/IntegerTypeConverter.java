/*
 * Maps a list of integers to a JSON array string and back with Gson, so that Room can keep the
 * list in one text column.
 */
package com.beltetro.infocenterservices.webapi.models.preference.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class IntegerTypeConverter {
    // Convert json to Integer ArrayList
    @TypeConverter
    public static ArrayList<Integer> fromIntegerToArrayList(String value) {
        // A null column value returns null, not an empty list.
        if(value == null) return null;

        // The TypeToken fixes the element type to Integer. For example, "[1,2]" comes back as
        // Integer 1 and 2 instead of Gson's default Double 1.0 and 2.0.
        Type listType = new TypeToken<ArrayList<Integer>>() {}.getType();
        return GsonInstrumentation.fromJson(new Gson(), value, listType);
    }

    // Convert Integer ArrayList to json
    @TypeConverter
    public static String fromArrayListToInteger(ArrayList<Integer> list) {
        Gson gson = new Gson();
        return GsonInstrumentation.toJson(gson, list);
    }
}
