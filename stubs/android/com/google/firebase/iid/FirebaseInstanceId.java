// Stands in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid): the push-token service.
// The token is made once on the device and kept in the app's SharedPreferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final Object LOCK = new Object();
    private static final String PREFS = "com.google.android.gms.appid";
    private static final String TOKEN_KEY = "token";

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    // The real library takes the application context from FirebaseApp, which its init provider
    // sets up at process start; here it is the process's application.
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(ActivityThread.currentApplication());
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String token = getToken();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private String getToken() {
        synchronized (LOCK) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(TOKEN_KEY, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(TOKEN_KEY, token).apply();
            }
            return token;
        }
    }
}
