/*
 * Implements PortalClient over two Retrofit proxies of PortalService. One comes from the base
 * class's getRetrofit() and runs through getExecutor() for calls that need the signed-in session.
 * The other is built on a plain Retrofit and runs through NonAuthenticatedApiExecutor for signup,
 * password reset and resend. verifyEmail fetches the user on the authenticated side and stores it
 * in verifiedUser only when a matching confirmed email login exists. getConverterFactory yields a
 * Gson converter that serializes nulls, while the plain Retrofit uses default Gson, which omits
 * null fields.
 */
package com.beltetro.authservices.authentication.webapi.portal;

import android.content.Context;
import android.util.Base64;

import com.google.gson.GsonBuilder;
import com.beltetro.authservices.R;
import com.beltetro.authservices.authentication.model.portal.SMNewUser;
import com.beltetro.authservices.authentication.model.portal.SMPortalLogin;
import com.beltetro.authservices.authentication.model.portal.SMPortalUser;
import com.beltetro.authservices.authentication.model.portal.SMUserRequest;
import com.beltetro.authservices.authentication.webapi.AbstractAuthenticatedClient;
import com.beltetro.authservices.authentication.webapi.AuthenticationClient;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.NonAuthenticatedApiExecutor;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.smcommon.objectrepo.APIServiceLocator;

import io.paperdb.Paper;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PortalClientImpl extends AbstractAuthenticatedClient implements PortalClient {
    private PortalService authenticatedService;
    private PortalService unAuthenticatedService;
    private NonAuthenticatedApiExecutor unauthenticatedExecutor;
    private SMPortalUser verifiedUser = null;
    public static String TAG = "Portal Client Implementation";

    public PortalClientImpl(Context context, String baseUrl) {
        super(context, baseUrl);
        authenticatedService = getRetrofit().create(PortalService.class);
        // A separate Retrofit on the same base URL; requests through it carry only the headers
        // PortalService declares per method, such as the Basic header in resendEmailVerification.
        Retrofit unauthenticatedRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        unAuthenticatedService = unauthenticatedRetrofit.create(PortalService.class);
        unauthenticatedExecutor = new NonAuthenticatedApiExecutor(context);
    }

    /**
     * Returns whatever instance the APIServiceLocator holds for PortalClient.class, cast to the
     * interface; it does not create one.
     */
    public static PortalClient getPortalClient() {
        return (PortalClient) APIServiceLocator.getInstance().locate(PortalClient.class);
    }

    @Override
    public void user(SMCallback<SMPortalUser> smCallback) {
        Call<SMPortalUser> call = authenticatedService.getUser();
        getExecutor().enqueue(call, smCallback);
    }

    @Override
    public void resendEmailVerification(int userId, String username, String password, SMCallback<Void> callback) {
        // Builds an HTTP Basic Authorization value: "user:pass" Base64-encoded with NO_WRAP so no
        // trailing newline ends up in the header; for username "a" and password "b" the result is
        // "Basic YTpi".
        String basicAuthenticationString = username + ":" + password;
        basicAuthenticationString = "Basic " + Base64.encodeToString(basicAuthenticationString.getBytes(), Base64.NO_WRAP);
        Call<Void> call = unAuthenticatedService.resendEmailVerification(basicAuthenticationString, userId, new SMUserRequest(username));
        unauthenticatedExecutor.enqueue(call, callback);
    }

    @Override
    public void signup(SMNewUser smNewUser, SMCallback<SMPortalUser> callback) {
        Call<SMPortalUser> call = unAuthenticatedService.signup(smNewUser);
        unauthenticatedExecutor.enqueue(call, callback);
    }

    @Override
    public void resetPassword(String username, SMCallback<Void> callback) {
        Call<Void> call = unAuthenticatedService.resetPassword(new SMUserRequest(username));
        unauthenticatedExecutor.enqueue(call, callback);
    }

    @Override
    public void resetPasswordForOtherEnvs(String username, String baseUrl, SMCallback<Void> callback) {
        // A throwaway client on the other base URL supplies only its unauthenticated service; the
        // call is still enqueued on this instance's executor, so callbacks behave as for
        // resetPassword.
        PortalClientImpl portalClientImpl = new PortalClientImpl(context, baseUrl);
        Call<Void> call = portalClientImpl.unAuthenticatedService.resetPassword(new SMUserRequest(username));
        unauthenticatedExecutor.enqueue(call, callback);
    }

    @Override
    public void verifyEmail(final SMCallback<Void> verifyCallback) {
        final Call<SMPortalUser> userCall = authenticatedService.getUser();
        // Verification is decided locally from the fetched user's logins once the authenticated
        // fetch succeeds; no separate verification endpoint is called.
        getExecutor().enqueue(userCall, new SMCallback<SMPortalUser>() {
            @Override
            public void success(SMPortalUser portalUser, Callback smResponse) {
                boolean verified = false;
                for (SMPortalLogin smPortalLogin : portalUser.logins) {
                    if (smPortalLogin.confirmed && smPortalLogin.username.toLowerCase(Locale.getDefault()).equals(Paper.book().read(AuthenticationClient.USERNAME_KEY, "").toLowerCase(Locale.getDefault()))
                            && smPortalLogin.usernameFormat.equals("email")) {
                        // Assigned before the callback, so getVerifiedUser() inside success()
                        // already returns this user.
                        verifiedUser = portalUser;
                        verifyCallback.success(null, smResponse);
                        verified = true;
                        break;
                    }
                }
                // With no matching login the caller gets the localized verification error, and
                // verifiedUser keeps its previous value.
                if (!verified) {
                    verifyCallback.failure(new SMError(userCall, smResponse, context.getString(R.string.smcommon_error_verification)));
                }
            }

            @Override
            public void failure(SMError e) {
                // Network or HTTP failures of the user fetch pass through unchanged.
                verifyCallback.failure(e);
            }
        });
    }

    @Override
    public SMPortalUser getVerifiedUser() {
        // Null until a verifyEmail call finds a matching login; later failed checks don't clear
        // it.
        return verifiedUser;
    }

    @Override
    protected Converter.Factory getConverterFactory() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        return GsonConverterFactory.create(gsonBuilder.create());
    }
}
