// Stands in for com.github.javiersantos.appupdater.AppUpdaterUtils (AppUpdater): asks the app store
// for the latest version and answers on the main looper. The store offers the installed version,
// so no update is found, unless a test calls setStoreUpdate.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

public class AppUpdaterUtils {
    private static volatile Update storeUpdate;

    private final Context context;
    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;
    private UpdateListener listener;

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    /**
     * Sets what the store offers from now on; null makes it offer the installed version again.
     */
    public static void setStoreUpdate(Update update) {
        storeUpdate = update;
    }

    public AppUpdaterUtils setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    listener.onFailed(AppUpdaterError.NETWORK_NOT_AVAILABLE);
                    return;
                }
                PackageInfo installed;
                try {
                    installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                Update latest = storeUpdate != null ? storeUpdate : new Update(installed.versionName, installed.versionCode);
                listener.onSuccess(latest, latest.getLatestVersionCode() > installed.versionCode);
            }
        });
    }
}
