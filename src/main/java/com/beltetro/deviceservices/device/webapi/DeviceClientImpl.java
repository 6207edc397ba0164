/*
 * Device web client that builds Retrofit calls to the device service and hands each one to a
 * NonAuthenticatedApiExecutor, which reports the result to the caller's SMCallback. The
 * constructor fixes the base URL, the app name and a trimmed version, and both requests reuse
 * them. Registration builds a Device from Android Build fields plus an id that getUUID creates
 * once and keeps in Paper storage.
 */
package com.beltetro.deviceservices.device.webapi;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.beltetro.deviceservices.device.model.AppInstance;
import com.beltetro.deviceservices.device.model.Device;
import com.beltetro.deviceservices.device.model.DeviceApiInfo;
import com.beltetro.smcommon.network.NonAuthenticatedApiExecutor;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.smcommon.objectrepo.APIServiceLocator;

import io.paperdb.Paper;

import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DeviceClientImpl implements DeviceClient {
    public static String TAG = "Device Client Implementation";
    private NonAuthenticatedApiExecutor executor;
    private DeviceService deviceService;
    private String appName;
    private String appVersion;

    public DeviceClientImpl(Context context, String baseUrl, String name, String version) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor())
                .retryOnConnectionFailure(false)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        deviceService = retrofit.create(DeviceService.class);
        executor = new NonAuthenticatedApiExecutor(context, "Device_ApiExecutor");
        this.appName = name;
        // Keeps only the part before the first dash, so "1.10.10-beta" becomes "1.10.10". A
        // version made only of dashes splits into an empty array and is kept as given.
        if (version.contains("-")) {
            final String[] split = version.split("-");
            if (split.length > 0) {
                version = split[0];
            }
        }
        this.appVersion = version;
    }

    /**
     * Returns whatever APIServiceLocator holds for DeviceClient, cast to the interface;
     * InfoCenterApplication registers that provider.
     */
    public static DeviceClient getDeviceClient() {
        return (DeviceClient) APIServiceLocator.getInstance().locate(DeviceClient.class);
    }

    @Override
    public void getApiVersion(SMCallback<DeviceApiInfo> callback) {
        // The OS segment is always "android", and the version has any dash suffix already removed.
        Call<DeviceApiInfo> call = deviceService.getApiVersion("android", appName, appVersion);
        executor.enqueue(call, callback);
    }

    @Override
    public void register(String token, SMCallback<Device> callback) {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        String uuid = getUUID();

        Device device = new Device();
        device.uuid = uuid;
        device.token = token;
        device.name = manufacturer;
        device.model = model;
        device.osVersion = Build.VERSION.RELEASE;
        device.appInstance = new AppInstance(appName, appVersion);
        Log.d("Device", appName + "  " + appVersion);
        // The same UUID goes in the URL path and inside the body.
        Call<Device> call = deviceService.register(uuid, device);
        executor.enqueue(call, callback);
    }

    @Override
    public void register(SMCallback<Device> callback) {
        // Registers without a push token, so device.token is sent as null.
        register(null, callback);
    }

    @Override
    public String getUUID() {
        // Reads the Paper book named by UUIDKEY, using that same string as the key. A missing or
        // empty value yields a fresh random UUID, which is stored so later calls return the same
        // id.
        String storedUuid = Paper.book(UUIDKEY).read(UUIDKEY);
        String uuid = storedUuid;
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
        }
        // Persist a newly generated id so it stays stable across calls
        if (storedUuid == null || storedUuid.isEmpty()) {
            Paper.book(UUIDKEY).write(UUIDKEY, uuid);
        }
        return uuid;
    }
}
