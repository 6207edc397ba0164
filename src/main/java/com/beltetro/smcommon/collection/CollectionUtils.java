/*
 * Finds elements of collections with a CollectionPredicate and parses JSON arrays into lists with
 * Gson.
 */
package com.beltetro.smcommon.collection;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    /**
     * Walks the collection in its iteration order and returns the first match. A result of null
     * means either no match or a matching null element.
     */
    public static <T> T getItem(Collection<T> collection, CollectionPredicate<T> predicate) {
        for (T item : collection) {
            if (predicate.equalTo(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Counts positions in iteration order and returns the position of the first match, or -1 when
     * nothing matches or the collection is empty.
     */
    public static <T> int getIndex(Collection<T> collection, CollectionPredicate<T> predicate) {
        int index = 0;
        for (T item : collection) {
            if (predicate.equalTo(item)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public static <T> List<T> jsonToList(String json, Class<T[]> clazz) {
        Gson gson = new Gson();
        // Because gson is a newly created Gson, the instanceof test always holds, and parsing runs
        // through GsonInstrumentation.fromJson. Arrays.asList then wraps the array as a fixed-size
        // list.
        T[] items = !(gson instanceof Gson) ? gson.fromJson(json, clazz) : GsonInstrumentation.fromJson(gson, json, clazz);
        return Arrays.asList(items);
    }
}
