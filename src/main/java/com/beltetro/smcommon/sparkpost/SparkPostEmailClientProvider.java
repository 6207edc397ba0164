/*
 * Tells the locator how to build a SparkPost email client from a context, a base URL and a token.
 */
package com.beltetro.smcommon.sparkpost;

import android.content.Context;

import com.beltetro.smcommon.objectrepo.APIProvider;
import com.beltetro.smcommon.objectrepo.APIServiceProvider;

public class SparkPostEmailClientProvider  extends APIServiceProvider {

    private String token;
    public SparkPostEmailClientProvider(Context context, String serviceUrl, String token) {
        super(context, serviceUrl);
        this.token = token;
    }

    @Override
    public APIProvider createAPIProvider() {
        // Assigning before returning caches the client, so the locator's getAPIProvider hands back
        // this same instance until destroy clears it.
        return apiProvider = new SparkPostEmailClientImpl(context, serviceUrl, token);
    }
}
