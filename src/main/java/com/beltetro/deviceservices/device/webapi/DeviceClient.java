/*
 * Declares the device client contract: registering this install, with or without a token, and
 * fetching API version info through callbacks, plus reading the install's stored id.
 */
package com.beltetro.deviceservices.device.webapi;

import com.beltetro.deviceservices.device.model.Device;
import com.beltetro.deviceservices.device.model.DeviceApiInfo;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.smcommon.objectrepo.APIProvider;

public interface DeviceClient extends APIProvider {
    String UUIDKEY = "uuid";

    void register(String token, final SMCallback<Device> callback);

    void register(final SMCallback<Device> callback);

    void getApiVersion(final SMCallback<DeviceApiInfo> callback);

    String getUUID();
}
