/*
 * Process-wide singleton that forwards the email-verification and resend-verification requests to
 * the portal client. Each method fetches the PortalClient at call time and wraps the caller's
 * callback. The wrapper passes success values and errors on unchanged, so callers see exactly what
 * the portal client reports.
 */
package com.beltetro.infocenter.login;

import com.beltetro.authservices.authentication.webapi.portal.PortalClient;
import com.beltetro.authservices.authentication.webapi.portal.PortalClientImpl;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import retrofit2.Callback;

public class EmailVerificationManager {

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static EmailVerificationManager ourInstance = new EmailVerificationManager();

    public static EmailVerificationManager getInstance() {
        return ourInstance;
    }

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private EmailVerificationManager() {
    }

    /**
     * The caller's callback is a raw SMCallback; on success it receives the Void value and the
     * retrofit Callback untouched.
     */
    public void verifyEmail(final SMCallback emailCallback) {
        PortalClient portalClientImpl = PortalClientImpl.getPortalClient();
        portalClientImpl.verifyEmail(new SMCallback<Void>() {
            @Override
            public void success(Void aVoid, Callback callback) {
                emailCallback.success(aVoid,callback);
            }

            @Override
            public void failure(SMError error) {
                emailCallback.failure(error);
            }
        });
    }

    /**
     * The user id, email and password go to the portal client unchanged; no checks are done here.
     */
    public void resendEmailVerification(int userId, String email, String password, final SMCallback emailCallback) {
        PortalClient portalClientImpl = PortalClientImpl.getPortalClient();

        portalClientImpl.resendEmailVerification(userId, email, password, new SMCallback<Void>() {
            @Override
            public void success(Void aVoid, Callback callback) {
                emailCallback.success(aVoid,callback);
            }

            @Override
            public void failure(SMError error) {
                emailCallback.failure(error);
            }
        });
    }
}
