/*
 * Describes the info center REST endpoints for Retrofit, which generates the implementation: each
 * method maps an HTTP verb and a relative path under api/1 to a typed Call, filling {placeholders}
 * from @Path arguments and serializing @Body arguments with the client's converter.
 */
package com.beltetro.infocenterservices.webapi;

import com.beltetro.infocenterservices.webapi.models.InitializeResponse;
import com.beltetro.infocenterservices.webapi.models.contacts.ClaimPerson;
import com.beltetro.infocenterservices.webapi.models.contacts.Customer;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;
import com.beltetro.infocenterservices.webapi.models.job.JobDetail;
import com.beltetro.infocenterservices.webapi.models.job.ReadItems;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface InfoCenterService {

    @PUT("api/1/identities/claimed")
    Call<List<Person>> setClaimed(@Body List<ClaimPerson> person);

    /**
     * Same path as getEnrollmentUsers; only the expansions query differs, stopping here at
     * dependents' enrollment, while the other adds dependents/enrollment/users.
     */
    @GET("api/1/identities/claimed?expansions=enrollment,dependents,dependents/enrollment")
    Call<List<Person>> getClaimed();

    @GET("api/1/identities/claimed?expansions=enrollment,dependents,dependents/enrollment/users")
    Call<List<Person>> getEnrollmentUsers();

    @GET("api/1/identities/claimable")
    Call<List<Person>> getClaimable();

    // Force auto claim
    @POST("api/1/identities/autoclaim?force=true")
    Call<InitializeResponse> doAutoForceClaim();

    /**
     * Every path value is an int, so the ids are written into the URL as decimal text.
     */
    @GET("api/1/customers/{customerId}/jobs/{jobId}/people/{personId}/messages")
    Call<JobDetail> GetMessages(
            @Path("customerId") int customerId,
            @Path("jobId") int jobId,
            @Path("personId") int personId);

    /**
     * One GET returns all customers with settings, notification types and destination preferences
     * expanded, decoded as NotificationPreference entries.
     */
    @GET("api/1/customers?expansions=settings,notificationtypes,destinationPreferences")
    Call<List<NotificationPreference>> getNotificationPreferences();

    @GET("api/1/customers/{customerId}")
    Call<Customer> getCustomerName(
            @Path("customerId") int customerId);

    @PUT("api/1/customers/{customerId}/destinations/preferences")
    Call<NotificationPreference.DestinationPreference> setDestinationPreferences(
            @Path("customerId") int customerId,
            @Body NotificationPreference.DestinationPreference destinationPreference);

    /**
     * The device token is sent only as the uuid path segment; the PUT has no body.
     */
    @PUT("api/1/devices/{uuid}")
    Call<Void> setDevice(@Path("uuid") String uuid);

    /**
     * The sms and audio variants differ only in the last path segment.
     */
    @POST("api/1/verify/phone/{phoneNumber}/synchronous/sms")
    Call<Void> requestSMSVerificationCode(@Path("phoneNumber") String phone);

    @POST("api/1/verify/phone/{phoneNumber}/synchronous/audio")
    Call<Void> requestPhoneVerificationCode(@Path("phoneNumber") String phone);

    /**
     * Both the phone number and the code travel in the path, so they are part of the URL.
     */
    @POST("api/1/verify/phone/{phoneNumber}/code/{code}")
    Call<Void> sendVerificationCode(@Path("phoneNumber") String phone, @Path("code") String code);

    @GET("api/1/verify/phone/{phoneNumber}/status")
    Call<String> getPhoneNumberStatus(@Path("phoneNumber") String phone);

    @GET("api/1/users/settings")
    Call<ReadItems> getSettings();

    @PUT("api/1/users/settings")
    Call<ReadItems> setReadMessages(@Body ReadItems readItems);

    @DELETE("api/1/deleteinformation/account")
    Call<Void> deleteAccount();
}
