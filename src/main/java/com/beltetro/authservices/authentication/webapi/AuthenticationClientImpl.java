/*
 * Runs OAuth password and refresh-token grants through a Retrofit service and keeps the latest
 * token response both in memory and in the Paper book named by AUTHSPACE. authenticate and
 * fetchAccessToken each enqueue a call wrapped in AuthCallback, which stamps an absolute expiry,
 * persists the response, retries failures and then reports to the caller's SMCallback.
 * fetchAccessToken answers from the cached token while it is unexpired and not forced. signOut
 * revokes the token on the server, then clears memory and the whole AUTHSPACE book.
 */
package com.beltetro.authservices.authentication.webapi;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.beltetro.authservices.R;
import com.beltetro.authservices.authentication.model.portalauth.SMOAuthResponse;
import com.beltetro.authservices.authentication.model.portalauth.Token;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.NewRelicHttpMetricsLogger;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.smcommon.objectrepo.APIServiceLocator;

import io.paperdb.Paper;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AuthenticationClientImpl implements AuthenticationClient {
    /**
     * This field is static, so constructing another instance replaces the service that every
     * instance uses.
     */
    private static AuthenticationService authenticationService;
    public static final String TAG = "AuthenticationClient";
    public Context context;
    private String clientId;
    private String secret;

    /**
     * Null until a response is read or fetched. It becomes null again after signOut or after an
     * error response.
     */
    private SMOAuthResponse authResponse;

    public AuthenticationClientImpl(Context appContext, String url, String cliendId, String secret) {
        context = appContext;

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor())
                .addInterceptor(new NewRelicHttpMetricsLogger())
                .retryOnConnectionFailure(false)
                .build();


        Retrofit portalRetrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        authenticationService = portalRetrofit.create(AuthenticationService.class);
        // Read AuthResponse from storage
        authResponse = Paper.book(AUTHSPACE).read(AUTHRESPONSE);

        this.clientId = cliendId;
        this.secret = secret;

    }

    public static AuthenticationClient getAuthClient()
    {
        return (AuthenticationClient) APIServiceLocator.getInstance().locate(AuthenticationClient.class);

    }

    @Override
    public void fetchAccessToken(final SMCallback listener, boolean force) {

        // This fallback is used only when no full response is stored. Its access_token is null, so
        // the refresh branch below runs with the refresh token kept under the Token.Refresh key.
        SMOAuthResponse authResponse = new SMOAuthResponse();
        authResponse.refresh_token = Paper.book(AUTHSPACE).read(Token.Refresh.toString());
        this.authResponse = Paper.book(AUTHSPACE).read(AUTHRESPONSE, authResponse);

        Date currentDate = Calendar.getInstance().getTime();

        // The token is expired once now reaches expires. For example, expires 5000 ms with now
        // 5000 ms is expired, while now 4999 ms is still valid unless force is set.
        if (this.authResponse.access_token == null || currentDate.getTime() >= this.authResponse.expires.getTime() || force) {
            // Token missing, expired or refresh forced: use the refresh token if there is one
            if (this.authResponse.refresh_token != null) {
                Log.d(TAG, "Trying to re-authenicate");
                // The refresh goes through the same AuthCallback as a login, so a success
                // overwrites the stored response and hands it to listener.
                Call<SMOAuthResponse> responseCall = authenticationService.doRefreshAccessToken(buildBasicAuthenticationHeader(clientId, secret), this.authResponse.refresh_token, "refresh_token");
                responseCall.enqueue(new AuthCallback(listener));
            }
            else
            {
                listener.failure(new SMError<SMOAuthResponse>(null, null, context.getString(R.string.smcommon_error_unauthorized)));
            }

        } else {
            // A valid cached token is returned synchronously with no network call.
            listener.success(this.authResponse, new AuthCallback(listener));
        }

    }


    @Override
    public void authenticate(final Map<String, String> newCredentials, final SMCallback authCallback) {
        // Both values must be present; if either is missing, the method fails below without
        // enqueueing the call.
        String username = newCredentials.get(AuthenticationClient.USERNAME_KEY);
        String password = newCredentials.get("password");

        Call<SMOAuthResponse> responseCall = authenticationService.doAuthentication(buildBasicAuthenticationHeader(clientId, secret), username, password, "password");
        if (username != null && password != null) {

            // AuthCallback has already stored the token by the time this runs. This wrapper then
            // saves the username in Paper's default book and reports true instead of the token.
            responseCall.enqueue(new AuthCallback(new SMCallback() {
                @Override
                public void success(Object result, Callback callback) {


                    Paper.book().write(AuthenticationClient.USERNAME_KEY, newCredentials.get(AuthenticationClient.USERNAME_KEY));
                    authCallback.success(true, null);

                }

                @Override
                public void failure(SMError smError) {

                    authCallback.failure(smError);
                }
            }));

        } else {
            authCallback.failure(new SMError<SMOAuthResponse>(responseCall, null, context.getString(R.string.smcommon_error_unauthorized)));
        }
    }

    /**
     * Rewrites the in-memory response under AUTHRESPONSE. It does nothing when no response is
     * held.
     */
    public void loginSccessful()
    {
        if (authResponse != null) {
            Paper.book(AUTHSPACE).write(AUTHRESPONSE, this.authResponse);
        }
    }

    @Override
    public void signOut(SMCallback callback) {
        // This must run before authResponse is cleared, because it reads the access token from it.
        // The server call is asynchronous and its result is only logged.
        signOutFromServer();
        authResponse = null;
        // Removes everything in AUTHSPACE, the refresh token included. The username that
        // authenticate wrote to the default book is kept.
        Paper.book(AUTHSPACE).destroy();
        // Call the callback immediately

        if(callback!=null){
            callback.success(null, null);
        }
    }

    public void signOutFromServer()
    {
		if(hasAuthentication())
		{
			authenticationService.signout(this.authResponse.access_token).enqueue(new retrofit2.Callback<Void>() {
				@Override
				public void onResponse(final Call<Void> call, Response<Void> response) {
					Log.d(TAG, "Successfully signed out from server");
				}

				@Override
				public void onFailure(Call<Void> call, Throwable t) {
					Log.d(TAG, "Signout failed from server");
				}
			});
		}
    }


    /**
     * Stores a successful token response and retries a failed call up to three times.
     */
    private class AuthCallback implements Callback<SMOAuthResponse> {

        private SMCallback authCallback;
        /**
         * Shared across every retry of one call because the same instance is re-enqueued. It is
         * reset to zero after a success.
         */
        private int retryCount = 0;

        public AuthCallback(SMCallback authCallback) {
            this.authCallback = authCallback;
        }

        @Override
        public void onResponse(final Call<SMOAuthResponse> call, Response<SMOAuthResponse> response) {
            // Assigned before the success check. An error response, whose body is null, therefore
            // also clears the cached response, and hasAuthentication turns false.
            authResponse = response.body();

            if (authResponse != null && response.isSuccessful()) {

                // Turns the lifetime into an absolute time: expires_in 3600 gives now plus
                // 3,600,000 ms. The long literal keeps the product from overflowing int.
                authResponse.expires = new Date(Calendar.getInstance().getTime().getTime() + authResponse.expires_in * 1000L);

                Paper.book(AUTHSPACE).write(AUTHRESPONSE, authResponse);
                Log.d(TAG, "smoAuthResponse success");
                retryCount = 0;

                authCallback.success(authResponse, this);
            } else {
                // Up to three retries one second apart, so at most four attempts before failing.
                // Client errors such as rejected credentials fail at once.
                if (retryCount < 3 && (response.code() < 400 || response.code() >= 500)) {
                    retryCount++;
                    final AuthCallback callback = this;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A Retrofit Call can run only once, so each retry enqueues a clone
                            // with this same callback.
                            call.clone().enqueue(callback);
                        }
                    }, 1000);
                } else {
                    SMError e = new SMError<SMOAuthResponse>(null, null, context.getString(R.string.smcommon_error_unauthorized));
                    authCallback.failure(e);
                }
            }


        }

        @Override
        public void onFailure(final Call<SMOAuthResponse> call, Throwable e) {
            // A network failure retries whatever its cause, with the same three-retry limit and
            // one-second delay as an error response.
            if (retryCount < 3) {
                retryCount++;
                final AuthCallback callback = this;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        call.clone().enqueue(callback);
                    }
                }, 1000);
            } else {
                Log.d(TAG, "smoAuthResponse failure");
                SMError smError = new SMError<SMOAuthResponse>(call, this, e);
                authCallback.failure(smError);
            }
        }
    }

    private String buildBasicAuthenticationHeader(String username, String password) {
        // Joins the client id and secret as "id:secret"; for example, "a:b" gives "Basic YTpi".
        // NO_WRAP stops Base64 from adding a line break inside the header.
        return "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
    }


    @Override
    public boolean hasAuthentication() {
        // Checks only that an access token is held, not whether it has expired.
        return authResponse != null && authResponse.access_token != null;
    }

}
