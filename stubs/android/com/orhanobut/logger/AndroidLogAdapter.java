// Stands in for com.orhanobut.logger.AndroidLogAdapter (orhanobut logger): writes log lines to
// android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

public class AndroidLogAdapter {
    private static final String DEFAULT_TAG = "PRETTY_LOGGER";

    public void log(int priority, String tag, String message) {
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, message);
    }
}
