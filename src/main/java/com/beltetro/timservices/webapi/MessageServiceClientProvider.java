/*
 * Builds the MessageServiceClientImpl from the context and serviceUrl given to this provider's
 * constructor.
 */
package com.beltetro.timservices.webapi;

import android.content.Context;

import com.beltetro.smcommon.objectrepo.APIProvider;
import com.beltetro.smcommon.objectrepo.APIServiceProvider;

/**
 * Creates {@link MessageServiceClient} instance
 */

public class MessageServiceClientProvider extends APIServiceProvider {

    public MessageServiceClientProvider(Context context, String serviceUrl) {
        super(context, serviceUrl);
    }

    @Override
    public APIProvider createAPIProvider() {
        // Each call makes a new client, stores it in the inherited apiProvider field and returns
        // that same object.
        apiProvider = new MessageServiceClientImpl(context, serviceUrl);
        return apiProvider;
    }
}
