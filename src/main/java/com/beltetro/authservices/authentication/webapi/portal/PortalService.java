/*
 * Retrofit endpoint declarations, relative to the base URL, for the portal user API. Only
 * resendEmailVerification takes its Authorization header as an argument; the rest get whatever the
 * Retrofit creating the proxy adds.
 */
package com.beltetro.authservices.authentication.webapi.portal;

import com.beltetro.authservices.authentication.model.portal.SMNewUser;
import com.beltetro.authservices.authentication.model.portal.SMPortalUser;
import com.beltetro.authservices.authentication.model.portal.SMUserRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PortalService {
    @GET("api/2/oauth/user")
    Call<SMPortalUser> getUser();

    @POST("api/2/users/{userId}/emailConfirmRequest")
    Call<Void> resendEmailVerification(@Header("Authorization") String basicAuthentication, @Path("userId") int userId, @Body SMUserRequest username);

    @POST("api/2/users")
    Call<SMPortalUser> signup(@Body SMNewUser smNewUser);

    @POST("api/2/users/reset/password")
    Call<Void> resetPassword(@Body SMUserRequest smUserRequest);
}
