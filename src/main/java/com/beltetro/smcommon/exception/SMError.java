/*
 * Error tied to a Retrofit call: it keeps the Call and Callback it came from and, once set, the
 * HTTP Response, so handlers can reach all three.
 */
package com.beltetro.smcommon.exception;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SMError<T> extends BaseError {
    protected Callback<T> smCallback;
    private Call<T> call;
    private Response response;

    public SMError(Call<T> call, Callback<T> smCallback, Throwable message) {
        // The message is taken from the Throwable, so a null Throwable throws NullPointerException
        // here.
        super(message.getMessage());
        this.call = call;
        this.smCallback = smCallback;
    }

    public SMError(Call<T> call, Callback<T> smCallback, String message) {
        super(message);
        this.call = call;
        this.smCallback = smCallback;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public Callback<T> getCallback() {
        return this.smCallback;
    }

    public Call<T> getCall() {
        return this.call;
    }
}
