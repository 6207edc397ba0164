/*
 * Base class for API clients whose requests carry the stored OAuth access token. Its OkHttp
 * interceptor reads the AUTHSPACE book on each request and adds bearer and content headers only
 * when an access token is present; otherwise it sends the request unchanged. Each instance also
 * builds an AuthenticatedApiExecutor from the auth client registered in the service locator and
 * exposes it to subclasses.
 */
package com.beltetro.authservices.authentication.webapi;

import android.content.Context;

import com.beltetro.authservices.authentication.AuthenticatedApiExecutor;
import com.beltetro.authservices.authentication.model.portalauth.SMOAuthResponse;
import com.beltetro.smcommon.network.AbstractNonAuthenticatedClient;

import io.paperdb.Paper;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Response;

public abstract class AbstractAuthenticatedClient extends AbstractNonAuthenticatedClient {

    private AuthenticatedApiExecutor executor;

    public AbstractAuthenticatedClient(Context context, String baseUrl) {
        super(context, baseUrl);
        // Bound to whichever AuthenticationClient getAuthClient returns at construction time.
        executor = new AuthenticatedApiExecutor(context, "InfoCenter_ApiExecutor",
                AuthenticationClientImpl.getAuthClient());
    }

    @Override
    protected Interceptor getOkHttpInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Storage is read on every request, so a refreshed or cleared token takes effect
                // immediately.
                SMOAuthResponse oAuthResponse = (SMOAuthResponse) Paper.book(AuthenticationClient.AUTHSPACE).read(AuthenticationClient.AUTHRESPONSE);

                // Without a stored access token none of the extra headers are added, Accept and
                // Accept-Language included. Accept-Language carries only the language code, such
                // as "en" for an English locale.
                if (oAuthResponse != null && oAuthResponse.access_token != null)
                    return chain.proceed(chain.request().newBuilder()
                            .addHeader("Accept", "application/json")
                            .addHeader("Accept-Language", Locale.getDefault().getLanguage())
                            .addHeader("Authorization", "Bearer " + oAuthResponse.access_token)
                            .addHeader("X-App-Client", "3")
                            .addHeader("Connection", "close")
                            .build());
                else
                    return chain.proceed(chain.request());
            }
        };
    }

    public AuthenticatedApiExecutor getExecutor()
    {return executor;}
}
