/*
 * Factory that builds the info center client from the stored context and service URL, keeping the
 * new instance in apiProvider as well as returning it.
 */
package com.beltetro.infocenterservices.webapi;

import android.content.Context;

import com.beltetro.smcommon.objectrepo.APIProvider;
import com.beltetro.smcommon.objectrepo.APIServiceProvider;

public class InfoCenterClientProvider extends APIServiceProvider {

    public InfoCenterClientProvider(Context context, String url) {
        super(context, url);
    }

    @Override
    public APIProvider createAPIProvider() {
        apiProvider = new InfoCenterClientImpl(context, serviceUrl);
        return apiProvider;
    }
}
