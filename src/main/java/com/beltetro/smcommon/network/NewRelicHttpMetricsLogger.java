/*
 * OkHttp interceptor that times each request through the rest of the chain and reports URL,
 * method, status, timings and body sizes to New Relic, returning the response unchanged.
 */
package com.beltetro.smcommon.network;

import com.newrelic.agent.android.NewRelic;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NewRelicHttpMetricsLogger implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long startTime = System.nanoTime();

        // An absent body counts as 0; contentLength can be -1 when the length is unknown.
        long requestBodySize = request.body() == null ? 0 : request.body().contentLength();

        // If proceed throws, the exception propagates and nothing is reported.
        Response response = chain.proceed(request);

        long endTime = System.nanoTime();

        long responseBodySize = response.body() == null ? 0 : response.body().contentLength();

        NewRelic.noticeHttpTransaction(request.url().toString(), request.method(), response.code(),
                startTime, endTime, requestBodySize, responseBodySize);


        return response;
    }
}
