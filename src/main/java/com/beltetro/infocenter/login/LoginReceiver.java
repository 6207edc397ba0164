package com.beltetro.infocenter.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltetro.authservices.authentication.webapi.AuthenticationClient;

/**
 * When a login is requested, it opens the login screen. A RELOGIN request (after a 401 whose
 * refresh failed) is passed on, so the login screen answers with LOGIN_SUCCESSFUL.
 */
public class LoginReceiver extends BroadcastReceiver {

    public LoginReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        loginIntent.putExtra(AuthenticationClient.RELOGIN, intent.getBooleanExtra(AuthenticationClient.RELOGIN, false));
        // NEW_TASK is required when starting an activity from the application context.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(loginIntent);
    }
}
