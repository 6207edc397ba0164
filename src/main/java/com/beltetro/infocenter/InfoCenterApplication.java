/*
 * Application entry point that, on process start, sets up logging and Paper storage, runs version
 * upgrade steps, starts New Relic and restores the saved server location. It then registers each
 * web client provider with APIServiceLocator for that location. The location lives in
 * currentServerLocation and is mirrored in Paper under PROFILE_LOCATION. saveLocation updates
 * both, and setApplicationLocation rebuilds all providers from ServerSettingsContainer's current
 * settings. Static accessors expose the single instance, the notification preference repository
 * and package version details.
 */
package com.beltetro.infocenter;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.newrelic.agent.android.NewRelic;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.beltetro.authservices.authentication.webapi.AuthenticationClient;
import com.beltetro.authservices.authentication.webapi.AuthenticationClientImplProvider;
import com.beltetro.authservices.authentication.webapi.portal.PortalClient;
import com.beltetro.authservices.authentication.webapi.portal.PortalClientProvider;
import com.beltetro.deviceservices.device.webapi.DeviceClient;
import com.beltetro.deviceservices.device.webapi.DeviceClientProvider;
import com.beltetro.infocenter.conversations.attachments.AttachmentHandler;
import com.beltetro.infocenter.login.LoginReceiver;
import com.beltetro.infocenter.login.LogoutReceiver;
import com.beltetro.infocenter.server.NewRelicProperties;
import com.beltetro.infocenter.server.ServerSettingsContainer;
import com.beltetro.infocenter.server.SparkPostProperties;
import com.beltetro.infocenter.upgrader.Upgrader;
import com.beltetro.infocenter.upgrader.Upgrader195_196;
import com.beltetro.infocenterservices.webapi.InfoCenterClient;
import com.beltetro.infocenterservices.webapi.InfoCenterClientProvider;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreferenceDatabase;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreferenceRepository;
import com.beltetro.safearrivalservices.webapi.SafeArrivalClient;
import com.beltetro.safearrivalservices.webapi.SafeArrivalClientProvider;
import com.beltetro.smcommon.objectrepo.APIServiceLocator;
import com.beltetro.smcommon.sparkpost.SparkPostEmailClient;
import com.beltetro.smcommon.sparkpost.SparkPostEmailClientProvider;
import com.beltetro.timservices.webapi.MessageServiceClient;
import com.beltetro.timservices.webapi.MessageServiceClientProvider;
import com.beltetro.timservices.webapi.model.configuration.Location;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InfoCenterApplication extends MultiDexApplication {
    public static final String APP_NAME = "com.beltetro.infocenter";
  /**
   * Key for storing of location setting.
   */
  public static String LOCATION_SETTING = "LocationSetting";

  public static String APP_RATING = "AppStarRating";

    private final static String TAG = "InfoCenter";
    private static Context context;
    /**
     * Paper key under which the chosen location's enum name is stored and read back at startup.
     */
    public static String PROFILE_LOCATION = "ProfileLocationSetting";

    /**
     * Set at the start of onCreate, so getInstance returns null before that.
     */
    private static InfoCenterApplication mInstance;
    private static NotificationPreferenceRepository notificationPreferenceRepository;
    /**
     * Holds SELECT_LOCATION until onCreate restores the saved value.
     */
    private Location.TypeConstant currentServerLocation = Location.TypeConstant.SELECT_LOCATION;

    String portalAuthUrl;
    String infocenterUrl;
    String portalAuthClientId;
    String portalAuthSecret;
    String deviceServiceUrl;
    String messageServiceUrl;
    String sparkpostUrl;

    /**
     * Returns null until onCreate builds the repository near its end.
     */
    public static NotificationPreferenceRepository getNotificationPreferenceRepository() {
        return notificationPreferenceRepository;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        context = getApplicationContext();
        Logger.addLogAdapter(new AndroidLogAdapter());
        // Paper must be initialized before upgradeTasks and the location read, because both use
        // Paper.book().
        Paper.init(context);
        try {
            upgradeTasks();
        }catch (PackageManager.NameNotFoundException nfex){
            Logger.e(nfex, nfex.getMessage());
        }
        Log.d(TAG, "Starting New Relic...");
        NewRelic.withApplicationToken(NewRelicProperties.NEWRELIC_TOKEN).start(this);
        try {
            // Reads the stored name, defaulting to SELECT_LOCATION's name. valueOf rejects an
            // unknown name with IllegalArgumentException, which falls back to SELECT_LOCATION.
            currentServerLocation = Location.TypeConstant.valueOf(Paper.book().read
                    (InfoCenterApplication.PROFILE_LOCATION, Location.TypeConstant.SELECT_LOCATION.name
                            ()));
        }catch (IllegalArgumentException iax){
            currentServerLocation = Location.TypeConstant.SELECT_LOCATION;
        }
        // Writing the resolved name back replaces any unreadable stored value with
        // SELECT_LOCATION.
        Paper.book().write(InfoCenterApplication.PROFILE_LOCATION, currentServerLocation.name());
        setApplicationLocation();
        // Registered once here: setApplicationLocation runs again on every location change.
        LocalBroadcastManager.getInstance(this).registerReceiver(new LoginReceiver(),
                new IntentFilter(AuthenticationClient.LOGIN_CHALLENGE));
        LocalBroadcastManager.getInstance(this).registerReceiver(new LogoutReceiver(),
                new IntentFilter(AuthenticationClient.LOGOUT_REQUEST));
        notificationPreferenceRepository = new NotificationPreferenceRepository
                        (NotificationPreferenceDatabase.getInstance(getApplicationContext()));
        Log.i(TAG, "InfoCenter Started");
    }

    public static synchronized InfoCenterApplication getInstance() {
        return mInstance;
    }

    private void upgradeTasks() throws PackageManager.NameNotFoundException {
        // Strips every non-digit from versionName before parsing, so "1.10.10" becomes 11010 and
        // is compared with the stored value as one integer.
        int apkVersionCode = Integer.parseInt(getPackageManager().getPackageInfo(
                getPackageName(), 0).versionName.replaceAll("[^0-9]", ""));
        // With no stored Version, the install is treated as 195, the only value getUpgrader has an
        // upgrader for.
        int currentVersionCode = Integer.parseInt(Paper.book().read("Version", "195"));
        List<Upgrader> upgraders = getUpgrader(currentVersionCode, apkVersionCode);
        // Each upgrader runs update and then cleanup, in list order, before the new version is
        // recorded.
        for (Upgrader upgrader : upgraders) {
            upgrader.update();
            upgrader.cleanup();
        }
        // Recording the apk version gives later launches of the same version an empty upgrader
        // list.
        Paper.book().write("Version", String.valueOf(apkVersionCode));
    }

    /**
     * With stored 195 and apk 11010 this yields one Upgrader195_196, and with 11010 and 11010 it
     * yields none. Any other mismatch also yields an empty list.
     */
    private List<Upgrader> getUpgrader(int current, int update) {
        List<Upgrader> upgraderList = new ArrayList<>();
        if (current == update){
            return Collections.emptyList();
        }
        if (current == 195) {
            upgraderList.add(new Upgrader195_196(getApplicationContext()));
        }
        return upgraderList;
    }

    public Location.TypeConstant getLocation(){
        return currentServerLocation;
    }
    /**
     * Unknown names fall back to SELECT_LOCATION and are persisted that way. Service clients are
     * not rebuilt here, so setApplicationLocation must be called for the new location to take
     * effect.
     */
    public void saveLocation(String location){
        try {
            currentServerLocation = Location.TypeConstant.valueOf(location);
        }catch (IllegalArgumentException iax){
            currentServerLocation = Location.TypeConstant.SELECT_LOCATION;
        }
        Paper.book().write(InfoCenterApplication.PROFILE_LOCATION, currentServerLocation.name());
    }
    /**
     * Set all the service urls here
     */
    public void setApplicationLocation() {
        // Each URL and credential comes from ServerSettingsContainer's current settings. Only
        // sparkpostUrl has a fixed default when its key is absent.
        try {
            portalAuthUrl = ServerSettingsContainer.getInstance().getCurrentServerSettings().get("portalAuthUrl");
            infocenterUrl = ServerSettingsContainer.getInstance().getCurrentServerSettings().get("infoCenterURL");
            deviceServiceUrl = ServerSettingsContainer.getInstance().getCurrentServerSettings().get("deviceServiceUrl");
            messageServiceUrl = ServerSettingsContainer.getInstance().getCurrentServerSettings().get("messageServiceURL");
            portalAuthClientId = ServerSettingsContainer.getInstance().getCurrentServerSettings().get("portalAuthClientId");
            portalAuthSecret = ServerSettingsContainer.getInstance().getCurrentServerSettings().get("portalAuthSecret");
            sparkpostUrl = ServerSettingsContainer.getInstance().getCurrentServerSettings().get("sparkpostUrl", "https://mail-api.example/");
            // Attachment file hosts are refreshed from the same settings map.
            AttachmentHandler.setFileHosts(ServerSettingsContainer.getInstance().getCurrentServerSettings());

            // Releasing every dependency first drops clients bound to the previous location before
            // each provider is registered again.
            APIServiceLocator.getInstance().releaseAllDependencies();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Each provider gets the application context and its URL, and the auth provider also
            // receives the client id and secret.
            APIServiceLocator.getInstance().provide(AuthenticationClient.class, new AuthenticationClientImplProvider
                    (context, portalAuthUrl, portalAuthClientId, portalAuthSecret));
            APIServiceLocator.getInstance().provide(PortalClient.class, new PortalClientProvider
                    (context, portalAuthUrl));
            APIServiceLocator.getInstance().provide(InfoCenterClient.class, new InfoCenterClientProvider
                    (context, infocenterUrl));
            // SafeArrivalClient uses the infocenter URL rather than a setting of its own.
            APIServiceLocator.getInstance().provide(SafeArrivalClient.class, new SafeArrivalClientProvider(context, infocenterUrl));
            // Passes the full versionName; DeviceClientImpl later drops any part after a dash.
            APIServiceLocator.getInstance().provide(DeviceClient.class, new DeviceClientProvider
                    (context, deviceServiceUrl, APP_NAME, packageInfo.versionName));
            APIServiceLocator.getInstance().provide(MessageServiceClient.class, new MessageServiceClientProvider
                    (context, messageServiceUrl));
            APIServiceLocator.getInstance().provide(SparkPostEmailClient.class, new SparkPostEmailClientProvider
                    (context,sparkpostUrl, SparkPostProperties.SPARKPOST_TOKEN));
            Log.i(TAG, "{packagename: " + packageInfo.packageName + ", version: " + packageInfo.versionName + "}");
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is treated as fatal and rethrown unchecked.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Returns the fixed APP_NAME constant without asking the package manager.
     */
    public static String getApplicationId() {
        return APP_NAME;
    }

    /**
     * Get the version code of the installed application package
     * @param context - application context
     * @return Version code of the installed package
     */
    public static int getAppVersionCode(Context context) {
        // Each version helper asks the package manager about this package and wraps
        // NameNotFoundException in a RuntimeException.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

}
