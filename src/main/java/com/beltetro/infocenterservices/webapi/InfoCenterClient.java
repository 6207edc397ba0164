/*
 * Declares the asynchronous operations of the info center web API: each method returns nothing and
 * instead takes an SMCallback that receives either the decoded result or an SMError. Being an
 * APIProvider, it is the type under which the service locator hands out the implementation.
 */
package com.beltetro.infocenterservices.webapi;

import com.beltetro.infocenterservices.webapi.models.InitializeResponse;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;
import com.beltetro.infocenterservices.webapi.models.job.JobDetail;
import com.beltetro.infocenterservices.webapi.models.job.ReadItems;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.smcommon.objectrepo.APIProvider;

import java.util.List;

public interface InfoCenterClient extends APIProvider {

    /**
     * Name of the Paper storage book; autoClaim in the implementation reads its earlier list of
     * people from this book under the PERSONLIST key.
     */
    public final static String INFOCENTERSAPCE = "InfocenterSapce";
    public final static String PERSONLIST = "person_list";
    public final static String USERLIST = "user_list";

    void claimed(final SMCallback<List<Person>> callback);

    void forceAutoClaim(final SMCallback<InitializeResponse> callback);

    void enrollmentUsers(final SMCallback<List<Person>> callback);

    void claimable(final SMCallback<List<Person>> callback);

    /**
     * claim adds claimPeople to the people already claimed on the server rather than sending them
     * alone.
     */
    void claim(final List<Person> claimPeople, final SMCallback<List<Person>> claimCallback);

    /**
     * With forceReload false, people stored from earlier runs are left out when deciding whether
     * anything new is claimable.
     */
    void autoClaim(final boolean forceReload, final SMCallback<List<Person>> claimCallback);

    void messages(final int customerid, final int jobId, final int personId, final SMCallback<JobDetail> callback);

    void setDestinationPreferences(final int customerId, final NotificationPreference.DestinationPreference  destinationPreference, final SMCallback<NotificationPreference.DestinationPreference> callback);

    void notificationPreferences(final SMCallback<List<NotificationPreference>> callback);

    void settings(final SMCallback<ReadItems> callback);

    void setDevice(final String token, final SMCallback<Void> callback);

    void setReadItems(final ReadItems readItems, final SMCallback<ReadItems> callback);

    void deleteAccount(final SMCallback<Void> callback);

    void requestSMSVerificationCode(final String phoneNumber, final SMCallback<Void> callback);

    void requestPhoneVerificationCode(final String phoneNumber, final SMCallback<Void> callback);

    void sendVerificationCode(final String phoneNumber, final String verificationCode, final SMCallback<Void> callback);
}
