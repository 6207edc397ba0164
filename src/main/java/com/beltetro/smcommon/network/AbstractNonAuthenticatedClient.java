/*
 * Builds one Retrofit instance for a base URL at construction, on an OkHttp client with logging,
 * New Relic timing and a subclass-supplied interceptor; subclasses choose the converter factory
 * and may swap the extra interceptor.
 */
package com.beltetro.smcommon.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

public abstract class AbstractNonAuthenticatedClient {
    protected Context context;

    protected Retrofit retrofit;

    private NonAuthenticatedApiExecutor executor;


    public AbstractNonAuthenticatedClient(Context context, String baseUrl){
        this.context = context;
        // Called from the constructor, so subclass overrides of getConverterFactory and
        // getOkHttpInterceptor run before subclass fields are initialized.
        retrofit = buildRetrofit(baseUrl);
        executor = new NonAuthenticatedApiExecutor(context, "InfoCenter_ApiExecutor");
    }

    protected Retrofit buildRetrofit(String baseUrl) {
        // Application interceptors run in the order added: logging, then New Relic timing, then
        // the hook's interceptor; retryOnConnectionFailure(false) stops OkHttp from silently
        // retrying a failed connection.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor())
                .addInterceptor(new NewRelicHttpMetricsLogger())
                .addInterceptor(getOkHttpInterceptor())
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(getConverterFactory())
                .build();
    }

    protected Interceptor getOkHttpInterceptor() {
        return new HttpLoggingInterceptor();
    }

    public Retrofit getRetrofit(){
        return retrofit;
    }

    protected abstract Converter.Factory getConverterFactory();

}
