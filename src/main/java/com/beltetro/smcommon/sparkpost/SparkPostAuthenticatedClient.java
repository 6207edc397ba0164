package com.beltetro.smcommon.sparkpost;

import android.content.Context;

import com.beltetro.smcommon.network.AbstractNonAuthenticatedClient;
import com.beltetro.smcommon.network.NonAuthenticatedApiExecutor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Base for SparkPost clients: every request carries the SparkPost API key in the Authorization
 * header.
 */
public abstract class SparkPostAuthenticatedClient extends AbstractNonAuthenticatedClient {

    private String token;
    private NonAuthenticatedApiExecutor executor;

    public SparkPostAuthenticatedClient(Context context, String serviceUrl, String token) {
        super(context, serviceUrl);
        // The interceptor is built by the base constructor, before this field is set, so it reads
        // the token only when a request is made.
        this.token = token;
        executor = new NonAuthenticatedApiExecutor(context, "SparkPost_ApiExecutor");
    }

    @Override
    protected Interceptor getOkHttpInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder()
                        .addHeader("Authorization", token)
                        .addHeader("Content-Type", "application/json")
                        .build());
            }
        };
    }

    public NonAuthenticatedApiExecutor getExecutor() {
        return executor;
    }
}
