// Stands in for com.github.javiersantos.appupdater.AppUpdater (AppUpdater): checks the store through
// AppUpdaterUtils and, when a newer version is offered, shows a plain AlertDialog leading to the
// app's store page.
package com.github.javiersantos.appupdater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

public class AppUpdater {
    private static final String PREFS = "AppUpdater";
    private static final String KEY_DO_NOT_SHOW = "prefAppUpdaterDoNotShow";

    private final Context context;
    private boolean cancelable = true;
    private String btnDismiss = "Dismiss";
    private String btnDoNotShowAgain = "Don't show again";

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Null leaves the button out.
     */
    public AppUpdater setButtonDoNotShowAgain(String text) {
        this.btnDoNotShowAgain = text;
        return this;
    }

    public AppUpdater setButtonDismiss(String text) {
        this.btnDismiss = text;
        return this;
    }

    public void start() {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DO_NOT_SHOW, false)) {
            return;
        }
        // The store is fixed to Google Play here, while the library's AppUpdater lets the caller
        // pick it with setUpdateFrom.
        new AppUpdaterUtils(context).setUpdateFrom(UpdateFrom.GOOGLE_PLAY).withListener(new AppUpdaterUtils.UpdateListener() {
            @Override
            public void onSuccess(Update update, Boolean isUpdateAvailable) {
                if (isUpdateAvailable) {
                    showDialog(update, prefs);
                }
            }

            @Override
            public void onFailed(AppUpdaterError error) {
            }
        }).start();
    }

    private void showDialog(Update update, final SharedPreferences prefs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Update available")
                .setMessage("Version " + update.getLatestVersion() + " is available on Google Play.")
                .setCancelable(cancelable)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton(btnDismiss, null);
        if (btnDoNotShowAgain != null) {
            builder.setNeutralButton(btnDoNotShowAgain, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    prefs.edit().putBoolean(KEY_DO_NOT_SHOW, true).apply();
                }
            });
        }
        builder.show();
    }
}
