/*
 * Contract for obtaining, refreshing and revoking OAuth tokens. Its constants name the Paper book
 * and the key under which the token response is stored, and both the implementation and the
 * authenticated client's interceptor use them.
 */
package com.beltetro.authservices.authentication.webapi;

import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.smcommon.objectrepo.APIProvider;

import java.util.Map;

public interface AuthenticationClient extends APIProvider {

    /**
     * Changing this book name or the key below means tokens already stored under the current names
     * are no longer found.
     */
    String AUTHSPACE = "AuthenticationSapce";
    String AUTHRESPONSE = "AuthResponse";
    String USERNAME_KEY = "username";
    String RELOGIN = "RELOGIN";
    String LOGIN_CHALLENGE = "com.beltetro.smfoundation.LOGIN";
    String LOGIN_SUCCESSFUL = "com.beltetro.smfoundation.LOGIN_SUCCESSFUL";
    String LOGIN_CANCELLED = "com.beltetro.smfoundation.LOGIN_CANCELLED";
    String LOGOUT_REQUEST = "com.beltetro.smfoundation.LOGOUT";

    /**
     * When force is true, a refresh happens even if the cached token has not expired.
     */
    void fetchAccessToken(final SMCallback listener, boolean force);

    void authenticate(Map<String, String> acountInfo, final SMCallback listener);

    boolean hasAuthentication();

    void loginSccessful();

    void signOut(SMCallback callback);
}
