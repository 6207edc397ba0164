/*
 * Retrofit endpoint that posts a transmission request as the body to api/v1/transmissions,
 * resolved against the client's base URL.
 */
package com.beltetro.smcommon.sparkpost;

import com.beltetro.smcommon.sparkpost.model.SparkPostEmailRequest;
import com.beltetro.smcommon.sparkpost.model.SparkPostResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SparkPostEmailService {

    @POST("api/v1/transmissions")
    public Call<SparkPostResponse> sendEmail(@Body SparkPostEmailRequest sparkPostEmailRequest);
}
