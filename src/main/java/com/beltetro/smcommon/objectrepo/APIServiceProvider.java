package com.beltetro.smcommon.objectrepo;

import android.content.Context;

/**
 * This class sets the context and the URL for any service and is provided to the
 * {@link APIServiceLocator}'s provide method if you are overriding an available service with your
 * own implementation.
 * @see APIServiceLocator
 */
public abstract class APIServiceProvider {

    /**
     * Cached instance returned by getAPIProvider; null until it is created and again after
     * destroy.
     */
    protected APIProvider apiProvider;
    protected Context context;
    protected String serviceUrl;

    /**
     * Stored for subclasses to build the API provider in createAPIProvider.
     */
    public APIServiceProvider(Context context, String serviceUrl) {
        this.context = context;
        this.serviceUrl = serviceUrl;
    }

    /**
     * This is where we provide an API provider instance externally, so it does not have to be
     * created anew
     * @return API provider instance
     */
    public APIProvider getAPIProvider() {
        return apiProvider;
    }

    /**
     * Sets the {@link #apiProvider} as null so that if the memory is not required to be reserved by
     * the application, it can be freed.
     */
    public void destroy() {
        apiProvider = null;
    }

    /**
     * When the {@link #apiProvider} object is null (indicating that is has not been instantiated
     * yet), use this method to initialise it.
     * @return the instantiated {@link #apiProvider}
     */
    public abstract APIProvider createAPIProvider();
}
