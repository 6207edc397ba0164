/*
 * Provider whose createAPIProvider builds a new SafeArrivalClientImpl from the inherited context
 * and service URL, stores it in the inherited apiProvider field and returns it.
 */
package com.beltetro.safearrivalservices.webapi;

import android.content.Context;

import com.beltetro.smcommon.objectrepo.APIProvider;
import com.beltetro.smcommon.objectrepo.APIServiceProvider;

public class SafeArrivalClientProvider extends APIServiceProvider {
    public SafeArrivalClientProvider(Context context, String serviceUrl) {
        super(context, serviceUrl);
    }

    @Override
    public APIProvider createAPIProvider() {
        this.apiProvider = new SafeArrivalClientImpl(this.context, this.serviceUrl);
        return this.apiProvider;
    }
}
