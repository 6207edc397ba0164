/*
 * Asynchronous portal account operations that report through SMCallback: fetching the signed-in
 * user, signing up, resending verification mail, resetting passwords on this or another base URL,
 * and checking email verification, whose matched user getVerifiedUser then returns.
 */
package com.beltetro.authservices.authentication.webapi.portal;

import com.beltetro.authservices.authentication.model.portal.SMNewUser;
import com.beltetro.authservices.authentication.model.portal.SMPortalUser;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.smcommon.objectrepo.APIProvider;

public interface PortalClient extends APIProvider {
    void user(SMCallback<SMPortalUser> smCallback);

    void resendEmailVerification(int userId, String username, String password, SMCallback<Void> callback);

    void signup(SMNewUser smNewUser, SMCallback<SMPortalUser> callback);

    void resetPassword(String username, SMCallback<Void> callback);

    void resetPasswordForOtherEnvs(String username, String baseUrl, SMCallback<Void> callback);

    void verifyEmail(SMCallback<Void> callback);

    SMPortalUser getVerifiedUser();
}
