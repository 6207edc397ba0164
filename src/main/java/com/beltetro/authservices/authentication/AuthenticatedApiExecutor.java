/*
 * Sends Retrofit calls only when a stored OAuth access token exists, and supplies a callback that
 * retries failures and re-authenticates. enqueue reads the saved auth response from Paper storage
 * into authResponse; without a token it fails at once, otherwise the base executor sends the call.
 * The Callback from getCallback handles each reply: success is passed on; a first 401 fetches a
 * new token, and if that fails, broadcasts a login challenge and waits for the login result; 5xx
 * replies and transport failures are resent after one second, up to three times; anything else
 * becomes an SMError. Every outcome that ends a call posts ApiCallEnd on the EventBus.
 */
package com.beltetro.authservices.authentication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.newrelic.agent.android.NewRelic;
import com.beltetro.authservices.R;
import com.beltetro.authservices.authentication.model.portalauth.SMOAuthResponse;
import com.beltetro.authservices.authentication.webapi.AuthenticationClient;
import com.beltetro.smcommon.event.ApiCallEnd;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.NonAuthenticatedApiExecutor;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.smcommon.network.SMRestError;

import de.greenrobot.event.EventBus;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthenticatedApiExecutor extends NonAuthenticatedApiExecutor {

  AuthenticationClient authentication;
  /**
   * Counts resends after 5xx replies or transport failures, and is reset to 0 on success or final
   * failure; it lives on the executor, so every callback this executor creates shares it.
   */
  private int retryCount = 0;
  /**
   * Set by enqueue; the 401 branch re-authenticates only when it is non-null.
   */
  private SMOAuthResponse authResponse;
  /**
   * Replaced by a new receiver each time a token fetch fails.
   */
  private BroadcastReceiver loginSuccessfulReceiver;

  public AuthenticatedApiExecutor(
      Context context, String tag, AuthenticationClient authentication) {
    super(context, tag);
    this.authentication = authentication;
  }

  public BroadcastReceiver getLoginSuccessfulReceiver() {
    return loginSuccessfulReceiver;
  }

  public AuthenticatedApiExecutor(final Context context, AuthenticationClient authentication) {
    this(context, "AuthenticatedApiExecutor", authentication);
  }

  @Override
  public <T> void enqueue(final Call<T> call, SMCallback<T> callback, boolean showProgress) {
    // Read again on every enqueue, so a token saved after construction is picked up.
    authResponse = Paper.book(AuthenticationClient.AUTHSPACE).read(AuthenticationClient.AUTHRESPONSE);
    // No stored token: the request is never sent and the caller gets the not-authenticated
    // message.
    if (authResponse == null || authResponse.access_token == null) {
      callback.failure(
          new SMError<T>(
              call,
              getCallback(callback),
              context.getString(R.string.smcommon_error_authenticated)));
    } else {
      super.enqueue(call, callback, showProgress);
    }
  }

  @Override
  public <T> Callback<T> getCallback(final SMCallback<T> asyncCallback) {
    return new Callback<T>() {
      // Limits each callback to one token refresh; resent clones reuse this same callback, so a
      // second 401 falls through to the error branch.
      private boolean reauthenticated = false;

      @Override
      public void onResponse(final Call<T> call, Response<T> response) {
        Log.d(TAG, "AuthenticatedApiExecutor AsyncRestCall Got it");

        if (response.isSuccessful()) {
          retryCount = 0;
          EventBus.getDefault().post(new ApiCallEnd(TAG + " Some URL"));
          asyncCallback.success(response.body(), this);
        } else if (response.code() == 401 && authResponse != null && !reauthenticated) {
          // First 401 while a token is stored: mark this callback as re-authenticated, then ask
          // for a fresh token.
          Log.d(TAG, "Unauthorized, try to re-authenticate");
          reauthenticated = true;
          final Callback<T> that = this;

          authentication.fetchAccessToken(
              new SMCallback<SMOAuthResponse>() {
                @Override
                public void success(SMOAuthResponse data, retrofit2.Callback responseCallback) {
                  // A Retrofit Call can be executed only once, so a clone is resent with this same
                  // callback.
                  call.clone().enqueue(that);
                }

                @Override
                public void failure(SMError authenticationError) {
                  // Token refresh failed: wait for LOGIN_SUCCESSFUL or LOGIN_CANCELLED, then
                  // broadcast a LOGIN_CHALLENGE with RELOGIN set.
                  IntentFilter loginSuccessfulFilter = new IntentFilter();
                  loginSuccessfulFilter.addAction(AuthenticationClient.LOGIN_SUCCESSFUL);
                  loginSuccessfulFilter.addAction(AuthenticationClient.LOGIN_CANCELLED);

                  loginSuccessfulReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context1, Intent intent) {
                      // Answers one LOGIN request only, so a later login does not resend this call.
                      LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                      // LOGIN_SUCCESSFUL resends the call; the only other action in the filter,
                      // LOGIN_CANCELLED, reports the token-fetch error to the caller.
                      if (intent.getAction().equals(AuthenticationClient.LOGIN_SUCCESSFUL)) {
                        call.clone().enqueue(that);
                      } else {
                        EventBus.getDefault().post(new ApiCallEnd(TAG, authenticationError));
                        asyncCallback.failure(authenticationError);
                      }
                    }
                  };

                  // Registered before the challenge is broadcast, so the receiver is in place for
                  // any reply.
                  LocalBroadcastManager.getInstance(context).registerReceiver(loginSuccessfulReceiver, loginSuccessfulFilter);

                  Intent loginIntent = new Intent();
                  loginIntent.setAction(AuthenticationClient.LOGIN_CHALLENGE);
                  loginIntent.putExtra(AuthenticationClient.RELOGIN, true);
                  LocalBroadcastManager.getInstance(context).sendBroadcast(loginIntent);
                }
              },
              true);
        } else if (response.code() >= 500 && response.code() <= 599 && retryCount < 3) {
          // Status 500–599 with fewer than 3 resends so far; e.g. after three 503 replies in a row
          // retryCount is 3, so a fourth 503 reaches the error branch.
          ++retryCount;

          final Callback<T> callback = this;
          // Handler() binds to the calling thread's Looper, so this must run on a thread that has
          // one.
          Handler handler = new Handler();
          handler.postDelayed(
              new Runnable() {
                @Override
                public void run() {
                  call.clone().enqueue(callback);
                }
              },
              1000);
        } else {
          // Any other status, or a 401 or 5xx already retried: the error message defaults to the
          // shared server-down text.
          retryCount = 0;

          Log.e(TAG, call.request().url().toString());
          SMError<T> error = new SMError<>(call, this, context.getString(com.beltetro.smcommon.R.string.server_down_message));
          try {
            // The first parsed server error replaces the default message; a parse exception is
            // logged and the default kept.
            List<SMRestError> errors = SMRestError.parseError(response);
            if (errors != null && errors.size() > 0) {
              if (errors.get(0) != null) {
                error = new SMError<>(call, this, errors.get(0).getMessage());
                Log.e(TAG, errors.get(0).getMessage());
              }
            }
          } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
          }
          error.setResponse(response);

          // A 400 with exactly this message is also recorded as a NewRelic breadcrumb.
          if (response.code() == 400) {
            if (error.getMessage() != null && error.getMessage().equals("Missing header or invalid parameter")) {
              Map<String, Object> errorMap = new HashMap<>();
              errorMap.put("error", error.getMessage());
              NewRelic.recordBreadcrumb("Preference Save Error", errorMap);
            }
          }

          // ApiCallEnd is posted before the caller is told of the error.
          EventBus.getDefault().post(new ApiCallEnd(TAG, error));
          asyncCallback.failure(error);
        }
      }

      @Override
      public void onFailure(Call<T> call, Throwable t) {
        // Transport failure with no HTTP response: same policy as 5xx, up to 3 resends one second
        // apart, counted in the same retryCount.
        if (retryCount < 3) {
          ++retryCount;
          final Callback<T> callback = this;
          Handler handler = new Handler();
          handler.postDelayed(
              new Runnable() {
                @Override
                public void run() {
                  call.clone().enqueue(callback);
                }
              },
              1000);
        } else {
          retryCount = 0;
          // Retries used up: the error wraps the Throwable instead of a message.
          SMError<T> error = new SMError<>(call, this, t);
          EventBus.getDefault().post(new ApiCallEnd(TAG, error));
          asyncCallback.failure(error);
        }
      }
    };
  }
}
