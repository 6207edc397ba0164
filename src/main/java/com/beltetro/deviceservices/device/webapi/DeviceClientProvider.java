/*
 * Locator provider that builds a DeviceClientImpl from the inherited context and service URL plus
 * the app name and version. createAPIProvider also stores the new client in the inherited
 * apiProvider field.
 */
package com.beltetro.deviceservices.device.webapi;

import android.content.Context;

import com.beltetro.smcommon.objectrepo.APIProvider;
import com.beltetro.smcommon.objectrepo.APIServiceProvider;

public class DeviceClientProvider extends APIServiceProvider {

    private String appName;
    private String appVersion;

    public DeviceClientProvider(Context context, String url, String appName, String appVersion) {
        super(context, url);
        this.appName = appName;
        this.appVersion = appVersion;
    }

    @Override
    public APIProvider createAPIProvider() {
        return apiProvider = new DeviceClientImpl(context, serviceUrl, appName, appVersion);
    }
}
