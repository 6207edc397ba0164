/*
 * Implements the info center API over Retrofit: each public method builds a Call from the
 * InfoCenterService proxy and hands it, with the caller's SMCallback, to the base class executor.
 * The proxy is created once in the constructor from the Retrofit instance the base class supplies.
 * claim and autoClaim chain requests: autoClaim fetches claimable people and may call claim, which
 * fetches the claimed list and then writes the merged list back, so one autoClaim can issue three
 * requests.
 */
package com.beltetro.infocenterservices.webapi;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.beltetro.authservices.authentication.webapi.AbstractAuthenticatedClient;
import com.beltetro.infocenterservices.webapi.models.InitializeResponse;
import com.beltetro.infocenterservices.webapi.models.contacts.ClaimPerson;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;
import com.beltetro.infocenterservices.webapi.models.job.JobDetail;
import com.beltetro.infocenterservices.webapi.models.job.ReadItems;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.smcommon.objectrepo.APIServiceLocator;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class InfoCenterClientImpl extends AbstractAuthenticatedClient implements InfoCenterClient {
    /**
     * Retrofit-generated proxy for the endpoint interface; every request in this class is created
     * through it.
     */
    private InfoCenterService infoCenterService;

    public InfoCenterClientImpl(Context context, String url) {
        super(context, url);
        // The base class is constructed with the context and service URL first; the proxy is then
        // built from the Retrofit instance it exposes.
        infoCenterService = getRetrofit().create(InfoCenterService.class);
    }

    public static InfoCenterClient getInfoCenterClient() {
        // Returns the instance registered in APIServiceLocator under InfoCenterClient; the cast
        // assumes the registered object implements that interface.
        return (InfoCenterClient) APIServiceLocator.getInstance().locate(InfoCenterClient.class);
    }

    @Override
    protected Converter.Factory getConverterFactory() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // serializeNulls makes Gson write null fields as explicit JSON nulls instead of dropping
        // them, so bodies such as a DestinationPreference or ReadItems with an unset field still
        // send that key.
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        return GsonConverterFactory.create(gson);
    }

    public void claimed(final SMCallback<List<Person>> callback) {
        final Call<List<Person>> call = infoCenterService.getClaimed();
        getExecutor().enqueue(call, callback);
    }

    public void forceAutoClaim(final SMCallback<InitializeResponse> callback) {
        final Call<InitializeResponse> call = infoCenterService.doAutoForceClaim();
        getExecutor().enqueue(call, callback);
    }

    public void enrollmentUsers(final SMCallback<List<Person>> callback) {
        final Call<List<Person>> call = infoCenterService.getEnrollmentUsers();
        getExecutor().enqueue(call, callback);
    }

    public void claimable(final SMCallback<List<Person>> callback) {
        final Call<List<Person>> call = infoCenterService.getClaimable();
        getExecutor().enqueue(call, callback);
    }

    public void claim(final List<Person> claimPeople, final SMCallback<List<Person>> claimCallback) {
        // Filled inside the callback; declared final so the anonymous class can capture it.
        final List<Person> claimable = new ArrayList<>();
        final InfoCenterClientImpl that = this;
        SMCallback<List<Person>> callback = new SMCallback<List<Person>>() {
            @Override
            public void success(List<Person> response, Callback ignored) {
                // The server's current claimed people come first, then the new ones, concatenated
                // as-is with no duplicate removal; with 2 claimed and 1 passed in, 3 ClaimPerson
                // entries are sent.
                claimable.addAll(response);
                claimable.addAll(claimPeople);

                List<ClaimPerson> newList = new ArrayList<>();
                for (Person p : claimable) {
                    newList.add(new ClaimPerson(p));
                }

                // The PUT carries the full merged list, and its response or error is delivered
                // directly to claimCallback.
                final Call<List<Person>> call = infoCenterService.setClaimed(newList);
                that.getExecutor().enqueue(call, claimCallback);
            }

            @Override
            public void failure(SMError updateClaimedError) {
                // If reading the claimed list fails, no PUT is attempted and the caller gets that
                // error.
                claimCallback.failure(updateClaimedError);
            }
        };
        // Everything in the callback above runs only after this GET of the claimed list answers.
        claimed(callback);
    }

    public void autoClaim(final boolean forceReload, final SMCallback<List<Person>> claimCallback) {
        final InfoCenterClientImpl that = this;
        claimable(new SMCallback<List<Person>>() {
            @Override
            public void success(final List<Person> claimablePeople, final Callback ignored) {
                // Working copy for the comparison; set removal relies on Person's equals and
                // hashCode, so they decide which people count as already seen.
                Set<Person> claimDifference = new HashSet<>(claimablePeople);
                Gson gson = new Gson();

                if (!forceReload) {
                    // Filter out people that have already been claimed previously
                    List<Person> priorClaimable = Paper.book(INFOCENTERSAPCE).read(PERSONLIST);
                    // A missing stored list (null) removes nothing, so every claimable person
                    // counts as new.
                    claimDifference.removeAll(priorClaimable != null ? new HashSet<>(priorClaimable) : new HashSet<Person>());
                }

                // Example: claimable A and B with A stored leaves a difference of B, so claim
                // runs; claimable A with A stored leaves an empty difference and no further
                // request.
                if (claimDifference.size() > 0) {
                    SMCallback<List<Person>> updateClaimCallback = new SMCallback<List<Person>>() {
                        @Override
                        public void success(List<Person> people, Callback response) {
                            claimCallback.success(people, response);
                        }

                        @Override
                        public void failure(SMError claimError) {
                            claimCallback.failure(claimError);
                        }
                    };
                    // Passes the full claimable list, not only the difference, so people seen
                    // before are claimed again alongside the new ones.
                    that.claim(claimablePeople, updateClaimCallback);
                } else {
                    // Nothing new: success with an empty list and the same Callback received for
                    // the claimable request, without contacting the server again.
                    claimCallback.success(Collections.<Person>emptyList(), ignored);
                }
            }

            @Override
            public void failure(SMError error) {
                claimCallback.failure(error);
            }
        });
    }

    public void messages(final int customerId, final int jobId, final int personId, final SMCallback<JobDetail> callback) {
        // All three ids fill path segments of the messages URL.
        final Call<JobDetail> call = infoCenterService.GetMessages(customerId, jobId, personId);
        getExecutor().enqueue(call, callback);
    }

    public void notificationPreferences(final SMCallback<List<NotificationPreference>> callback) {
        final Call<List<NotificationPreference>> call = infoCenterService.getNotificationPreferences();
        getExecutor().enqueue(call, callback);
    }

    @Override
    public void setDestinationPreferences(final int customerId, final NotificationPreference.DestinationPreference destinationPreference, final SMCallback<NotificationPreference.DestinationPreference> callback) {
        final Call<NotificationPreference.DestinationPreference> call = infoCenterService.setDestinationPreferences(customerId, destinationPreference);
        getExecutor().enqueue(call, callback);
    }

    public void setDevice(final String token, final SMCallback<Void> callback) {
        final Call<Void> call = infoCenterService.setDevice(token);
        getExecutor().enqueue(call, callback);
    }

    public void requestSMSVerificationCode(final String phoneNumber, final SMCallback<Void> callback) {
        final Call<Void> call = infoCenterService.requestSMSVerificationCode(phoneNumber);
        getExecutor().enqueue(call, callback);
    }

    public void requestPhoneVerificationCode(final String phoneNumber, final SMCallback<Void> callback) {
        final Call<Void> call = infoCenterService.requestPhoneVerificationCode(phoneNumber);
        getExecutor().enqueue(call, callback);
    }

    @Override
    public void sendVerificationCode(final String phoneNumber, final String verificationCode, final SMCallback<Void> callback) {
        final Call<Void> call = infoCenterService.sendVerificationCode(phoneNumber, verificationCode);
        getExecutor().enqueue(call, callback);
    }

    @Override
    public void settings(final SMCallback<ReadItems> callback) {
        final Call<ReadItems> call = infoCenterService.getSettings();
        // Unlike the other requests, this one uses the executor's three-argument enqueue with
        // false.
        getExecutor().enqueue(call, callback, false);
    }

    @Override
    public void setReadItems(final ReadItems readItems, final SMCallback<ReadItems> callback) {
        // Writes the ReadItems through the same users/settings endpoint that settings reads.
        final Call<ReadItems> call = infoCenterService.setReadMessages(readItems);
        getExecutor().enqueue(call, callback);
    }

    @Override
    public void deleteAccount(final SMCallback<Void> callback){
        final Call<Void> call = infoCenterService.deleteAccount();
        getExecutor().enqueue(call, callback);
    }
}
