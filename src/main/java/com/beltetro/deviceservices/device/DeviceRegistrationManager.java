/*
 * Process-wide singleton that registers a device token only after the device API version endpoint
 * answers successfully. sendRegistrationToServer chains getApiVersionCheck into DeviceClientImpl's
 * register, routing either step's failure to the caller's callback. Each successful check stores
 * its DeviceApiInfo, which getDeviceApiInfo hands out afterwards and refuses with
 * Resources.NotFoundException before the first success.
 */
package com.beltetro.deviceservices.device;

import android.content.res.Resources;

import com.beltetro.deviceservices.device.model.Device;
import com.beltetro.deviceservices.device.model.DeviceApiInfo;
import com.beltetro.deviceservices.device.webapi.DeviceClientImpl;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import retrofit2.Callback;

public class DeviceRegistrationManager {

    private DeviceApiInfo deviceApiInfo;
    private static DeviceRegistrationManager instance;

    static {
        // Created eagerly in the static initializer, so getInstance never returns null and needs
        // no locking.
        instance = new DeviceRegistrationManager();
    }

    private DeviceRegistrationManager() {
    }

    public static DeviceRegistrationManager getInstance() {
        return instance;
    }

    public void sendRegistrationToServer(final String token, final SMCallback<Device> deviceSMCallback) {
        getApiVersionCheck(new SMCallback<DeviceApiInfo>() {
            @Override
            public void success(DeviceApiInfo apiInfo, Callback smResponse) {
                // Any successful version response triggers registration; its status and detail are
                // not inspected here.
                DeviceClientImpl.getDeviceClient().register(token, deviceSMCallback);
            }

            @Override
            public void failure(SMError e) {
                deviceSMCallback.failure(e);
            }
        });
    }

    public void getApiVersionCheck(final SMCallback<DeviceApiInfo> smCallback) {
        DeviceClientImpl.getDeviceClient().getApiVersion(new SMCallback<DeviceApiInfo>() {
                    @Override
                    public void success(DeviceApiInfo apiConfiguration, Callback retrofitRes) {
                        // Stored before notifying, so getDeviceApiInfo inside the callback already
                        // sees it; the callback receives a null response object.
                        deviceApiInfo = apiConfiguration;
                        smCallback.success(apiConfiguration, null);
                    }

                    @Override
                    public void failure(SMError e) {
                        smCallback.failure(e);
                    }
                }
        );
    }

    public DeviceApiInfo getDeviceApiInfo() throws Resources.NotFoundException {
        if (deviceApiInfo == null) throw new Resources.NotFoundException();
        return deviceApiInfo;
    }


}
