/*
 * Keeps one shared, process-wide list of contacts built from the InfoCenter web API and hands
 * results back through SMCallback. claimed and autoClaim only pass on the outcome of a single
 * client call. getContactList empties the cached list, refetches enrollment users, and flattens
 * each person and their dependents into it while dropping duplicates. It then sorts the list and
 * returns that same list object. Because the list is cleared before the request starts,
 * getExistingContacts returns an empty list until the response arrives, so callers that need the
 * earlier set must copy it first.
 */
package com.beltetro.infocenter.contacts;

import android.util.Log;

import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.InfoCenterClient;
import com.beltetro.infocenterservices.webapi.InfoCenterClientImpl;
import com.beltetro.infocenterservices.webapi.models.InitializeResponse;
import com.beltetro.infocenterservices.webapi.models.contacts.DependentPerson;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;
import com.beltetro.smcommon.collection.CollectionPredicate;
import com.beltetro.smcommon.collection.CollectionUtils;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.APIManager;
import com.beltetro.smcommon.network.SMCallback;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Callback;

public class ContactManager extends APIManager {

    public static final String TAG = ContactManager.class.getName();
    /**
     * Shared with callers: getExistingContacts and the getContactList callback both hand out this
     * instance rather than a copy.
     */
    private List<Person> contactList = new ArrayList<>();
    /**
     * Scratch counters reused by each duplicate scan in getContactList; each one is reset to zero
     * just before its scan.
     */
    private int dependentRepeatCount = 0;
    private int personRepeatCount = 0;

    public List<Person> getExistingContacts() {
        return contactList;
    }

    /**
     * Eagerly created singleton; the private constructor keeps it the only instance.
     */
    private static ContactManager ourInstance = new ContactManager();

    public static ContactManager getInstance() {
        return ourInstance;
    }

    private ContactManager() {
    }

    public void claimed(final SMCallback<List<Person>> conactCallback) {

        InfoCenterClientImpl.getInfoCenterClient().claimed(new SMCallback<List<Person>>() {
            @Override
            public void success(List<Person> aClaimedPeople, Callback callback) {
                conactCallback.success(aClaimedPeople, callback);
            }

            @Override
            public void failure(SMError error) {
                conactCallback.failure(error);
            }
        });

    }

    /**
     * Triggers the server's auto-claim and returns only the persons from the InitializeResponse,
     * passing failures through unchanged.
     */
    public void autoClaim(boolean forcedReload, final SMCallback<List<Person>> conactCallback) {

        InfoCenterClientImpl.getInfoCenterClient().forceAutoClaim(new SMCallback<InitializeResponse>() {

            @Override
            public void success(InitializeResponse aReturn, Callback callback) {
                conactCallback.success(aReturn.getPersons(), callback);
            }

            @Override
            public void failure(SMError smError) {
                conactCallback.failure(smError);
            }
        });

    }

    public void getContactList(final SMCallback<List<Person>> conactCallback) {

        // Clearing happens before the call, so a failed request leaves the cache empty.
        contactList.clear();
        InfoCenterClientImpl.getInfoCenterClient().enrollmentUsers(new SMCallback<List<Person>>() {
            @Override
            public void success(List<Person> aReturn, Callback callback) {

                // Persists the raw server list, before dependents are merged in or duplicates
                // dropped.
                Paper.book(InfoCenterClient.INFOCENTERSAPCE).write(InfoCenterClient.PERSONLIST, aReturn);

                // Each person's dependents are placed ahead of the person, so when two entries
                // share a name and organization, whichever is reached first is kept.
                for (Person p : aReturn) {
                    for (DependentPerson dependent : p.getDependents()) {
                        dependent.dependent.setDependentPerson(true);

                        if (!contactList.contains(dependent.dependent)) {
                            dependentRepeatCount = 0;
                            dependent.dependent.setGuardianCategory(dependent.guardianCategory);

                            // A dependent is dropped when any cached entry has the same full name
                            // and the same organization name. Each side's organization is resolved
                            // through the district name for its own customer id, so a second "Ann
                            // Lee" at "North High" raises the count to 1 and is not added.
                            for (Person entry : contactList) {
                                if (entry.getFullName().equals(dependent.dependent.getFullName())) {
                                    if (entry.getOrganizationName(PreferenceManager.getInstance().getDistrictName(entry.getCustomerId())).equals(dependent.dependent.getOrganizationName(PreferenceManager.getInstance().getDistrictName(dependent.dependent.getCustomerId())))) {
                                        dependentRepeatCount++;
                                    }
                                }
                            }

                            if (dependentRepeatCount == 0){
                                contactList.add(dependent.dependent);
                            }
                        }
                    }

                    // Top-level persons are flagged as not dependent, then go through the same
                    // name-and-organization duplicate check used for dependents.
                    p.setDependentPerson(false);

                    if (!contactList.contains(p)) {
                        personRepeatCount = 0;
                        for (Person entry : contactList) {
                            if (entry.getFullName().equals(p.getFullName())) {
                                if (entry.getOrganizationName(PreferenceManager.getInstance().getDistrictName(entry.getCustomerId())).equals(p.getOrganizationName(PreferenceManager.getInstance().getDistrictName(p.getCustomerId())))) {
                                    personRepeatCount++;
                                }
                            }
                        }

                        if (personRepeatCount == 0) {
                            contactList.add(p);
                        }
                    }
                }

                // Ordering comes from Person's natural ordering.
                Collections.sort(contactList);
                // The callback receives the cached list itself, so a later call to this method
                // clears and refills the list the caller is holding.
                conactCallback.success(contactList, callback);
            }

            @Override
            public void failure(SMError error) {
                Log.e(TAG, error.getMessage());
                conactCallback.failure(error);
            }
        });
    }

    /**
     * Locates person in contacts by person id alone; callers treat -1 as not present.
     */
    public static int getContactIndexOfPerson(List<Person> contacts, Person person) {
        return CollectionUtils.getIndex(contacts, findByPersonId(person));
    }

    /**
     * Predicate matching items whose getPersonId() compares == to the given person's, ignoring
     * names and all other fields.
     */
    static CollectionPredicate<Person> findByPersonId(final Person instance) {
        return new CollectionPredicate<Person>() {

            @Override
            public boolean equalTo(Person item) {
                return item.getPersonId() == instance.getPersonId();
            }
        };
    }

    /**
     * Empties the in-memory cache only; the copy written to Paper is kept.
     */
    @Override
    public void clear() {
        contactList.clear();
    }
}
