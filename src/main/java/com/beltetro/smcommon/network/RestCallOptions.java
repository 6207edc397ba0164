/*
 * Mutable call options defaulting to three retries, zero done and events on; each factory returns
 * a new instance, defaultNoEvents with events off.
 */
package com.beltetro.smcommon.network;

public class RestCallOptions {
    public String TAG = "Default RestCall";
    public int maxRetry = 3;
    public int currentRetry = 0;
    public boolean postEvents = true;

    public static RestCallOptions defaultOptions(){
        return new RestCallOptions();
    }

    public static RestCallOptions defaultNoEvents(){
        RestCallOptions restCallOptions = new RestCallOptions();
        restCallOptions.postEvents = false;
        return restCallOptions;
    }
}
