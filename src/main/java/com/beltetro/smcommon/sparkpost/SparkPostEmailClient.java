package com.beltetro.smcommon.sparkpost;

import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.smcommon.objectrepo.APIProvider;
import com.beltetro.smcommon.sparkpost.model.SparkPostEmailRequest;
import com.beltetro.smcommon.sparkpost.model.SparkPostResponse;

/**
 *
 * Use the sendEmail method to send an email using SparkPost API to sends one or more emails to one
 * or more recipients.<br></br>
 @see SparkPostEmailClientImpl
 @see SparkPostEmailClientProvider
 @see APIProvider
 @see SparkPostResponse
 @see SparkPostEmailRequest
 @see SMCallback
 */
public interface SparkPostEmailClient extends APIProvider {
    /**
     * Implementations report the outcome through callback rather than through a return value.
     */
    void sendEmail(SparkPostEmailRequest sparkPostEmailRequest, final SMCallback<SparkPostResponse> callback);
}
