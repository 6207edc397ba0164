/*
 * Supplies the APIProvider for the portal: createAPIProvider builds a fresh PortalClientImpl from
 * the stored context and service URL, keeps it in apiProvider and returns it.
 */
package com.beltetro.authservices.authentication.webapi.portal;

import android.content.Context;

import com.beltetro.smcommon.objectrepo.APIProvider;
import com.beltetro.smcommon.objectrepo.APIServiceProvider;

public class PortalClientProvider extends APIServiceProvider {
    public PortalClientProvider(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    @Override
    public APIProvider createAPIProvider() {
        apiProvider = new PortalClientImpl(context, serviceUrl);
        return apiProvider;
    }
}
