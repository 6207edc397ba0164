/*
 * Asks the user for a runtime permission through the activity it wraps, but only when that
 * permission is not yet granted. Each method returns true when a request was sent and false
 * otherwise. The outcome reaches the activity later, tagged with the request code.
 */
package com.beltetro.infocenter.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/**
 * Common class to handle the application running permission
 */
public class DevicePermission {

    /**
     * Every notification request uses this fixed code, and callers cannot choose their own.
     */
    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 39065;

    private Activity activity;

    public DevicePermission(final Activity activity) {
        this.activity = activity;
    }

    public boolean requestPermission(final String permissionType, final int requestCode) {
        if (ActivityCompat.checkSelfPermission(activity, permissionType)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{permissionType},
                    requestCode);
            return true;
        }
        return false;
    }

    public boolean requestPostNotificationPermission( final String permissionType){
        // TIRAMISU is API 33. Below that level no request is made and the method returns false,
        // whatever the grant state.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(activity, permissionType)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{permissionType},
                        NOTIFICATION_PERMISSION_REQUEST_CODE);
                return true;
            }
        }
        return false;
    }
}
