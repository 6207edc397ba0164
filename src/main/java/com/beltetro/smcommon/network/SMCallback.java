/*
 * success receives the parsed body and the Retrofit Callback that delivered it; failure receives
 * an SMError.
 */
package com.beltetro.smcommon.network;

import com.beltetro.smcommon.exception.SMError;

import retrofit2.Callback;

public interface SMCallback<T> {
    void success(T response, Callback callback);

    void failure(SMError error);
}
