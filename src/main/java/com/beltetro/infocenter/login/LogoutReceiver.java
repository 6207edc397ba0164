package com.beltetro.infocenter.login;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltetro.authservices.authentication.webapi.AuthenticationClientImpl;
import com.beltetro.infocenter.InfoCenterApplication;
import com.beltetro.infocenterservices.webapi.InfoCenterClient;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreferenceDatabase;
import com.beltetro.smcommon.network.APIManager;

import io.paperdb.Paper;

/**
 * When triggered when logging out, it will log the user out
 */

public class LogoutReceiver extends BroadcastReceiver {
    private static final String TAG = "LogoutReceiver";

    public LogoutReceiver() {
    }

    /**
     * Local data, stored state and notifications are cleared before signing out and redirecting to
     * the login screen.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Clear all data when user logs out
        APIManager.clearAllManagers();

        //Delete InfocenterSapce when logout
        Paper.book(InfoCenterClient.INFOCENTERSAPCE).destroy();

        // Delete the app rating flag so promo will display for next user
        Paper.book().delete(InfoCenterApplication.APP_RATING);

        // Delete all data from the room database
        InfoCenterApplication.getNotificationPreferenceRepository().deleteAllData();
        // The repository data is deleted before the database instance is dropped.
        NotificationPreferenceDatabase.destroyInstance();

        // Remove all device notifications when user logs out
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // Clear credentials and set user to not logged in
        AuthenticationClientImpl.getAuthClient().signOut(null);

        // Redirect to SplashScreenActivity to display login page
        Intent splashIntent = new Intent(context, SplashScreenActivity.class);
        // NEW_TASK is required when starting an activity from a receiver's Context. CLEAR_TASK
        // removes the existing task, so Back cannot return to signed-in screens.
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(splashIntent);
    }
}
