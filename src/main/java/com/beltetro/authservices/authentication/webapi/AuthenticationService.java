/*
 * Retrofit declarations for the portal's OAuth token endpoint. A password grant and a refresh
 * grant both POST to the same path, and sign-out sends a DELETE with the access token in the path.
 */
package com.beltetro.authservices.authentication.webapi;

import com.beltetro.authservices.authentication.model.portalauth.SMOAuthResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AuthenticationService {

    // Authenticates with the given credentials
    @POST("api/2/oauth/token")
    @Headers({"Content-Type: application/x-www-form-urlencoded",
            "Accept: application/json"})
    @FormUrlEncoded
    Call<SMOAuthResponse> doAuthentication(
            @Header("Authorization") String authString,
            @Field("username") String username,
            @Field("password") String password,
            @Field("grant_type") String grantType);

    /**
     * Unlike doAuthentication, this call sends the refresh token and grant type as URL query
     * parameters rather than form fields.
     */
    @POST("api/2/oauth/token")
    Call<SMOAuthResponse> doRefreshAccessToken(
            @Header("Authorization") String authString,
            @Query("refresh_token") String refreshToken,
            @Query("grant_type") String grantType);

    @DELETE("api/2/oauth/token/{token}")
    Call<Void> signout(
            @Path("token") String accessToken
    );
}
