// Stands in for com.newrelic.agent.android.NewRelic (New Relic Android agent): a monitoring
// service that, once started with its application token, records breadcrumbs, the user id and
// HTTP transactions to android.util.Log.
package com.newrelic.agent.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class NewRelic {
    private static final String TAG = "NewRelic";
    private static volatile boolean started;
    private static volatile String userId;

    private final String token;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public void start(Context context) {
        started = token != null && !token.isEmpty();
        Log.i(TAG, started ? "Agent started for " + context.getPackageName() : "No application token, agent not started");
    }

    public static boolean recordBreadcrumb(String name, Map<String, Object> attributes) {
        if (!started) {
            return false;
        }
        Log.i(TAG, "Breadcrumb " + name + " " + attributes + (userId == null ? "" : " user=" + userId));
        return true;
    }

    public static boolean setUserId(String id) {
        if (!started) {
            return false;
        }
        userId = id;
        return true;
    }

    public static void noticeHttpTransaction(String url, String httpMethod, int statusCode, long startTime,
                                             long endTime, long bytesSent, long bytesReceived) {
        if (started) {
            Log.i(TAG, "HTTP " + httpMethod + " " + url + " " + statusCode + " in "
                    + (endTime - startTime) / 1000000 + " ms, sent " + bytesSent + " received " + bytesReceived);
        }
    }
}
