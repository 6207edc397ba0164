// Stands in for com.orhanobut.logger.Logger (orhanobut logger): hands each message to the added
// log adapters.
package com.orhanobut.logger;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Logger {
    private static final List<AndroidLogAdapter> adapters = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(AndroidLogAdapter adapter) {
        adapters.add(adapter);
    }

    public static void d(String message) {
        log(Log.DEBUG, message);
    }

    public static void e(Throwable throwable, String message) {
        log(Log.ERROR, message + "\n" + Log.getStackTraceString(throwable));
    }

    private static void log(int priority, String message) {
        for (AndroidLogAdapter adapter : adapters) {
            adapter.log(priority, null, message);
        }
    }
}
