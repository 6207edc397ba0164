/*
 * Runs Retrofit calls asynchronously and turns the outcome into SMCallback calls and event-bus
 * events: ApiCallStart is posted once per enqueue and ApiCallEnd once when the call finally
 * succeeds or fails. Server errors (5xx) and transport failures are retried up to three times, one
 * second apart, by cloning the call and re-enqueuing the same callback; other unsuccessful
 * responses fail at once with the server's first error message or a default one.
 */
package com.beltetro.smcommon.network;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.beltetro.smcommon.R;
import com.beltetro.smcommon.event.ApiCallEnd;
import com.beltetro.smcommon.event.ApiCallStart;
import com.beltetro.smcommon.exception.SMError;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NonAuthenticatedApiExecutor {
    protected Context context;
    protected String TAG;
    /**
     * Not used by the callbacks; each callback from getCallback keeps its own count.
     */
    private int retryCount = 0;

    /**
     * Fields are assigned before the check, but a null context still aborts construction with
     * IllegalStateException.
     */
    public NonAuthenticatedApiExecutor(Context context, String TAG) {
        this.context = context;
        this.TAG = TAG;
        if (context == null) {
            throw new IllegalStateException();
        }
    }

    public NonAuthenticatedApiExecutor(Context context) {
        this(context, "NonAuthenticatedApiExecutor");
    }

    public <T> void enqueue(Call<T> call, SMCallback<T> asyncCallback, boolean show_progress) {
        // Posted before enqueueing, so subscribers see the start before any ApiCallEnd for this
        // call.
        EventBus.getDefault().post(new ApiCallStart(TAG, show_progress));
        call.enqueue(getCallback(asyncCallback));
    }
    public <T> void enqueue(Call<T> call, SMCallback<T> asyncCallback, int maxRetry) {
        enqueue(call, asyncCallback, true);
    }

    public <T> void enqueue(Call<T> call, SMCallback<T> asyncCallback) {
        enqueue(call, asyncCallback, true);
    }

    public <T> Callback<T> getCallback(final SMCallback<T> asyncCallback) {

        return new Callback<T>() {
            // Lives on the callback, which is re-enqueued for each retry clone, so the count spans
            // all attempts of one enqueue: after three retries, a fourth 5xx or failure ends the
            // call.
            private int retryCount = 0;
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                Log.d(TAG, "NonAuthenticatedApiExecutor AsyncRestCall Got it");
                if (response.isSuccessful()) {
                    EventBus.getDefault().post(new ApiCallEnd(TAG + " Some URL"));
                    asyncCallback.success(response.body(), this);

                } else if (response.code() >= 500 && response.code() <= 599 && retryCount < 3) {
                    retryCount++;


                    final Callback<T> callback = this;

                    // new Handler() binds to the calling thread's Looper; the call is cloned
                    // because a Retrofit Call can run only once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            call.clone().enqueue(callback);

                        }
                    }, 1000);
                } else {
                    // Reset so the same callback starts with a fresh count if reused.
                    retryCount = 0;

                    // Default message, replaced below by the first parsed server error when one
                    // exists; parse failures are logged and keep the default.
                    SMError displayError = new SMError<>(call, this, context.getString(R.string.server_down_message));
                    List<SMRestError> restErrors = null;

                    try {
                        // Prefer the first error message from the server over the default one
                        restErrors = SMRestError.parseError(response);
                        if (restErrors != null && restErrors.size() > 0) {
                            SMRestError error = restErrors.get(0);
                            if (error != null) {
                                displayError = new SMError<>(call, this, error.getMessage());
                            }
                        }

                    } catch (Exception ex) {
                        Log.e(TAG, ex.getLocalizedMessage(), ex);
                    }

                    // The response is attached so failure handlers can inspect its status and
                    // body.
                    displayError.setResponse(response);
                    SMError smError = (SMError) displayError;

                    EventBus.getDefault().post(new ApiCallEnd(TAG, smError));
                    asyncCallback.failure(smError);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Transport failures, with no HTTP response, use the same three-retry budget as
                // 5xx responses.
                if (retryCount < 3) {
                    retryCount++;

                    final Callback<T> callback = this;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            call.clone().enqueue(callback);
                        }
                    }, 1000);
                } else {
                    retryCount = 0;
                    SMError genericError = new SMError<>(call, this, context.getString(R.string.server_down_message));
                    EventBus.getDefault().post(new ApiCallEnd(TAG, genericError));
                    asyncCallback.failure(genericError);
                }
            }
        };
    }
}
