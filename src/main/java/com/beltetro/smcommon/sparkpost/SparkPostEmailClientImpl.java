/*
 * Sends SparkPost transmission requests over Retrofit. The constructor builds the endpoint
 * interface from the inherited Retrofit instance, and sendEmail enqueues each call on the
 * inherited executor, which delivers the result to the caller's callback. Instances are normally
 * obtained through the service locator rather than built directly.
 */
package com.beltetro.smcommon.sparkpost;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.smcommon.objectrepo.APIServiceLocator;
import com.beltetro.smcommon.sparkpost.model.SparkPostEmailRequest;
import com.beltetro.smcommon.sparkpost.model.SparkPostResponse;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class SparkPostEmailClientImpl extends SparkPostAuthenticatedClient implements SparkPostEmailClient {

    private SparkPostEmailService sparkPostEmailService;
    private String token;

    public SparkPostEmailClientImpl(Context context, String serviceUrl, String token) {
        super(context, serviceUrl, token);
        sparkPostEmailService = getRetrofit().create(SparkPostEmailService.class);
        this.token = token;
    }

    public static SparkPostEmailClient getSparkPostEmailClient() {
        // Throws APIServiceLocatorException unless a provider was registered for
        // SparkPostEmailClient first; the lookup also marks that interface as used, which blocks
        // later overrides.
        return (SparkPostEmailClient) APIServiceLocator.getInstance().locate(SparkPostEmailClient.class);
    }

    @Override
    protected Converter.Factory getConverterFactory() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Null fields in the request are written as JSON null instead of being dropped.
        gsonBuilder.serializeNulls();
        return GsonConverterFactory.create(gsonBuilder.create());
    }

    @Override
    public void sendEmail(SparkPostEmailRequest sparkPostEmailRequest, final SMCallback<SparkPostResponse> callback) {
       Call<SparkPostResponse> call = sparkPostEmailService.sendEmail(sparkPostEmailRequest);
        getExecutor().enqueue(call, callback);
    }
}
