/*
 * Factory that builds an AuthenticationClientImpl from the inherited context and service URL,
 * together with the portal client id and secret passed in here.
 */
package com.beltetro.authservices.authentication.webapi;

import android.content.Context;

import com.beltetro.smcommon.objectrepo.APIProvider;
import com.beltetro.smcommon.objectrepo.APIServiceProvider;

public class AuthenticationClientImplProvider extends APIServiceProvider {

    private String portalAuthClientId;
    private String portalAuthSecret;

    public AuthenticationClientImplProvider(Context context, String baseUrl, String authClientId, String authSecret) {
        super(context, baseUrl);
        this.portalAuthClientId = authClientId;
        this.portalAuthSecret = authSecret;
    }

    @Override
    public APIProvider createAPIProvider() {
        // Stores the new client in the inherited field as well as returning it.
        apiProvider = new AuthenticationClientImpl(context, serviceUrl, portalAuthClientId, portalAuthSecret);

        return apiProvider;
    }
}
