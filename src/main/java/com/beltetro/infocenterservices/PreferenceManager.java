/*
 * Keeps one shared in-memory list of per-district notification preferences, loads it from the
 * info-center web client, and edits and saves the phone, SMS, email and device destinations inside
 * it. refresh queues a fetch on the main-thread Handler; on success the list is refilled in place,
 * phones lacking enforced-priority types are flagged or repaired, each destination is given the
 * district's type list, and a PreferenceUpdatedEvent is posted, while a failure posts an
 * ErrorEvent. Most editors find the district with getNotificationPreferenceForDistrictId, change
 * the cached destination objects directly, then queue an UpdatePreference that sends that
 * district's whole destination set. Because the cache changes before the save runs, it shows the
 * new state even if the save later fails. The query methods read the same cached list, so they
 * reflect the last fetch plus any local edits.
 */
package com.beltetro.infocenterservices;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.newrelic.agent.android.NewRelic;
import com.beltetro.infocenterservices.webapi.InfoCenterClientImpl;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.event.ErrorEvent;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.APIManager;
import com.beltetro.smcommon.network.SMCallback;

import de.greenrobot.event.EventBus;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

public class PreferenceManager extends APIManager {

    public static final String TAG = PreferenceManager.class.getCanonicalName();

    /**
     * Created eagerly when the class loads; getInstance returns this one object, so every caller
     * shares one cache.
     */
    private static PreferenceManager instance = new PreferenceManager();

    /**
     * Live cache of the fetched districts; the fetch clears and refills this same object, so a
     * reference obtained from getNotificationPreferenceList stays current across refreshes.
     */
    private List<NotificationPreference> notificationPreferenceList = new ArrayList<>();

    /**
     * Scratch list for the fetch callback, reset for each district and filled with that district's
     * types whose priority is enforced.
     */
    private ArrayList<NotificationPreference.NotificationType> mandatoryTypes = new ArrayList<>();

    /**
     * Scratch list for the fetch callback holding enforced types that at least one phone of the
     * current district lacks.
     */
    private ArrayList<NotificationPreference.NotificationType> missingTypes = new ArrayList<>();

    public List<NotificationPreference> getNotificationPreferenceList() {
        return notificationPreferenceList;
    }


    @Override
    public void clear() {
        // Only the cached districts are dropped; the scratch type lists and any Handler work
        // already queued are left as they are.
        notificationPreferenceList.clear();
    }

    public static PreferenceManager getInstance() {
        return instance;
    }

    /**
     * Counts each phone and SMS entry whose registry exists but is inactive; entries with no
     * registry are not counted, and a number present in both lists counts twice. Example: phones
     * [A inactive, B active] and smses [A inactive] give 2.
     */
    public int getUnverifiedNumberCount(){
        int unverifiedNumberCount = 0;
        for(NotificationPreference pref : notificationPreferenceList){
            for(NotificationPreference.Phone phone : pref.destinationPreferences.phones){
                if(phone.registry != null && !phone.registry.active){
                    unverifiedNumberCount++;
                }
            }
            for(NotificationPreference.Sms sms : pref.destinationPreferences.smses){
                if(sms.registry != null && !sms.registry.active){
                    unverifiedNumberCount++;
                }
            }
        }
        return unverifiedNumberCount;
    }

    /**
     * Linear search returning the first district whose id equals the argument. A miss throws the
     * checked NotificationPreferenceNotFound, which each editor below catches and only logs.
     */
    public NotificationPreference getNotificationPreferenceForDistrictId(int customerId) throws NotificationPreferenceNotFound {
        for (NotificationPreference preferences : notificationPreferenceList) {
            if (preferences.id == customerId) {
                return preferences;
            }
        }

        throw new NotificationPreferenceNotFound();
    }

    /**
     * Returns false as soon as a phone is active and its consent is exactly "pending"; phones
     * without a registry, inactive phones and an empty cache all leave the result true.
     */
    public boolean areAllPhonesConsented() {
        for (NotificationPreference preferences : notificationPreferenceList) {
            for (NotificationPreference.Phone phone : preferences.destinationPreferences.phones) {
                if (phone.registry != null && phone.registry.consent != null && "pending".equals(phone.registry.consent) && phone.registry.active) {
                    return false;
                }

            }
        }
        return true;
    }

    public boolean isMultiDistrict() {
        // True for zero districts as well as for two or more; only exactly one district gives
        // false. Example: sizes 0, 1 and 2 give true, false, true.
        boolean isMultiDistrict = notificationPreferenceList != null && notificationPreferenceList.size() > 1;
        boolean isNoDistrict = notificationPreferenceList.size() == 0;
        return isMultiDistrict || isNoDistrict;
    }

    /**
     * Toggles one type on the first email whose address equals destination exactly, then queues a
     * save of the district's entire destination set with the caller's callback. The save is queued
     * even when no address matches; if the district is missing, only a log entry is written and
     * callback is never called.
     */
    public void setEmailPreferences(final int customerId, final String destination,
                                    final int notiType, final boolean enabled,
                                    final SMCallback<NotificationPreference.DestinationPreference> callback) {
        try {
            NotificationPreference.DestinationPreference destinationPreference = getNotificationPreferenceForDistrictId(customerId).destinationPreferences;
            for (NotificationPreference.Email email : destinationPreference.emails)  {
                if (email.email.equals(destination))  {
                    email.notificationTypes = updateEnabledTypes(email.notificationTypes, notiType, enabled, customerId);
                    break;
                }
            }

            // A delay of 0 still defers the save to a later main-looper message, so the network
            // call starts after this method returns.
            preferenceHandler.postDelayed(new UpdatePreference(customerId, destinationPreference, callback), 0L);

        } catch (NotificationPreferenceNotFound notificationPreferenceNotFound) {
            Log.e(TAG, notificationPreferenceNotFound.getLocalizedMessage(), notificationPreferenceNotFound);
        }
    }

    /**
     * Same flow as setEmailPreferences, matching the SMS number with case-sensitive equals and
     * stopping at the first match.
     */
    public void setSmsPreference(final int customerId, final String destination,
                                 final int notiType, final boolean enabled,
                                 final SMCallback<NotificationPreference.DestinationPreference> callback) {
        try {
            NotificationPreference.DestinationPreference destinationPreference = getNotificationPreferenceForDistrictId(customerId).destinationPreferences;
            for (NotificationPreference.Sms sms : destinationPreference.smses) {
                if (sms.sms.equals(destination)) {
                    sms.notificationTypes = updateEnabledTypes(sms.notificationTypes, notiType, enabled, customerId);
                    break;
                }
            }

            preferenceHandler.postDelayed(new UpdatePreference(customerId, destinationPreference, callback), 0L);

        } catch (NotificationPreferenceNotFound notificationPreferenceNotFound) {
            Log.e(TAG, notificationPreferenceNotFound.getLocalizedMessage(), notificationPreferenceNotFound);
        }
    }

    /**
     * Same flow for phone entries; only the first entry with an equal number is changed, and the
     * save is queued either way.
     */
    public void setPhonePreference(final int customerId, final String destination,
                                   final int notiType, final boolean enabled,
                                   final SMCallback<NotificationPreference.DestinationPreference> callback) {
        try {
            NotificationPreference.DestinationPreference destinationPreference = getNotificationPreferenceForDistrictId(customerId).destinationPreferences;
            for (NotificationPreference.Phone phone : destinationPreference.phones) {
                if (phone.phone.equals(destination)) {
                    phone.notificationTypes = updateEnabledTypes(phone.notificationTypes, notiType, enabled, customerId);
                    break;
                }
            }

            preferenceHandler.postDelayed(new UpdatePreference(customerId, destinationPreference, callback), 0L);


        } catch (NotificationPreferenceNotFound notificationPreferenceNotFound) {
            Log.e(TAG, notificationPreferenceNotFound.getLocalizedMessage(), notificationPreferenceNotFound);
        }
    }

    /**
     * Same flow for devices, except the uuid comparison ignores case.
     */
    public void setDevicePreference(final int customerId, final String destination,
                                    final int notiType, final boolean enabled,
                                    final SMCallback<NotificationPreference.DestinationPreference> callback) {
        try {
            NotificationPreference.DestinationPreference destinationPreference = getNotificationPreferenceForDistrictId(customerId).destinationPreferences;
            for (NotificationPreference.Device device : destinationPreference.devices) {
                if (device.uuid.equalsIgnoreCase(destination)) {
                    device.notificationTypes = updateEnabledTypes(device.notificationTypes, notiType, enabled, customerId);
                    break;
                }
            }

            preferenceHandler.postDelayed(new UpdatePreference(customerId, destinationPreference, callback), 0L);

        } catch (NotificationPreferenceNotFound notificationPreferenceNotFound) {
            Log.e(TAG, notificationPreferenceNotFound.getLocalizedMessage(), notificationPreferenceNotFound);
        }
    }

    /**
     * Changes a device's types in the cache only and sends nothing. The change reaches the server
     * when a later call saves this district's destinations, for example
     * setDevicePreferenceForMasterSwitch.
     */
    public void setDeviceNotificationTypes(final int customerId, final String deviceUUID, final int notiType, final boolean enabled) {
        try {
            NotificationPreference preferences = getNotificationPreferenceForDistrictId(customerId);
            NotificationPreference.DestinationPreference destinationPreference = preferences.destinationPreferences;

            for (NotificationPreference.Device device : destinationPreference.devices) {
                if (device.uuid.equalsIgnoreCase(deviceUUID)) {
                    device.notificationTypes = updateEnabledTypes(device.notificationTypes, notiType, enabled, customerId);
                    break;
                }
            }
        } catch (NotificationPreferenceNotFound notificationPreferenceNotFound) {
            Log.e(TAG, notificationPreferenceNotFound.getLocalizedMessage(), notificationPreferenceNotFound);
        }
    }

    /**
     * Queues a save of the district's cached destinations without editing them, so it carries
     * earlier local-only edits such as those from setDeviceNotificationTypes.
     */
    public void setDevicePreferenceForMasterSwitch(final int customerId, final SMCallback<NotificationPreference.DestinationPreference> callback) {
        try {
            NotificationPreference.DestinationPreference destinationPreference = getNotificationPreferenceForDistrictId(customerId).destinationPreferences;

            preferenceHandler.postDelayed(new UpdatePreference(customerId, destinationPreference, callback), 0L);
        } catch (NotificationPreferenceNotFound notificationPreferenceNotFound) {
            Log.e(TAG, notificationPreferenceNotFound.getLocalizedMessage(), notificationPreferenceNotFound);
        }
    }


    /**
     * Sets consent on every phone entry with that exact number, since there is no break, and
     * creates a registry where none exists. The save uses the two-argument UpdatePreference, whose
     * default callback records a breadcrumb on success and posts an ErrorEvent on failure, so the
     * caller gets no direct result.
     */
    public void setConsent(final int customerId, final String phoneNumber, final String consent) {
        try {
            NotificationPreference.DestinationPreference destinationPreference = getNotificationPreferenceForDistrictId(customerId).destinationPreferences;
            for (NotificationPreference.Phone phone : destinationPreference.phones) {
                if (phone.phone.equals(phoneNumber)) {
                    if (phone.registry != null) {
                        phone.registry.consent = consent;
                        Log.d("Consent for phone " + phoneNumber + " is ", phone.registry.consent);
                    } else {
                        phone.registry = new NotificationPreference.PreferenceType.Registry(consent);
                        // Assigning consent here makes the stored value independent of what the
                        // Registry constructor does with its argument.
                        phone.registry.consent =consent;
                    }
                }
            }
            // The SMS entries of the number (the SMS screen edits consent too) take the same consent.
            for (NotificationPreference.Sms sms : destinationPreference.smses) {
                if (sms.sms.equals(phoneNumber)) {
                    if (sms.registry == null) sms.registry = new NotificationPreference.PreferenceType.Registry(consent);
                    sms.registry.consent = consent;
                }
            }

            preferenceHandler.postDelayed(new UpdatePreference(customerId, destinationPreference), 0L);

        } catch (NotificationPreferenceNotFound notificationPreferenceNotFound) {
            Log.e(TAG, notificationPreferenceNotFound.getLocalizedMessage(), notificationPreferenceNotFound);
        }
    }

    /**
     * Adds the number as a new first phone entry, and first as an SMS entry too when allowSMS is
     * true, then queues a save. The new phone starts with the district-level type list and a
     * registry built from consent. Existing entries are not checked, so adding a number already
     * present yields a second entry.
     */
    public void addPhone(String phone, int customerId, String consent, boolean allowSMS, final SMCallback<NotificationPreference.DestinationPreference> callback){
        try {
            NotificationPreference notificationPreferences = getNotificationPreferenceForDistrictId(customerId);
            NotificationPreference.DestinationPreference destinationPreference = notificationPreferences.destinationPreferences;

            if(allowSMS){
                destinationPreference.smses = addPhoneforSms(destinationPreference.smses, phone);
            }

            destinationPreference.phones = addPhone(notificationPreferences, destinationPreference.phones,
                    phone, consent);

            preferenceHandler.postDelayed(new UpdatePreference(customerId, destinationPreference, callback), 0L);

        } catch (PreferenceManager.NotificationPreferenceNotFound notificationPreferenceNotFound) {
            Log.e(TAG, notificationPreferenceNotFound.getLocalizedMessage(), notificationPreferenceNotFound);
        }
    }
    /**
     * Builds a fresh list with the new phone at index 0, followed by the existing phones in order;
     * the list passed in is not modified. Example: [B, C] plus A gives [A, B, C].
     */
    private ArrayList<NotificationPreference.Phone> addPhone(NotificationPreference preferences, ArrayList<NotificationPreference.Phone> phones, String phoneNumber, String consent) {

        NotificationPreference.PreferenceType.Registry registry = new NotificationPreference.PreferenceType.Registry(consent);

        List<NotificationPreference.Phone> pre = new ArrayList<>();
        pre.add(new NotificationPreference.Phone(phoneNumber, registry, preferences.notificationTypes));

        for(NotificationPreference.Phone phone: phones){
            pre.add(phone);
        }

        ArrayList<NotificationPreference.Phone> currentlist = new ArrayList<>();
        for(NotificationPreference.Phone phone: pre){
            currentlist.add(phone);
        }

        return currentlist;
    }


    /**
     * Same front-insert copy for SMS entries, built with the one-argument Sms constructor.
     */
    private ArrayList<NotificationPreference.Sms> addPhoneforSms(ArrayList<NotificationPreference.Sms> smses, String phone){
        List<NotificationPreference.Sms> pre = new ArrayList<>();
        pre.add(new NotificationPreference.Sms(phone));

        for(NotificationPreference.Sms sms: smses){
            pre.add(sms);
        }
        ArrayList<NotificationPreference.Sms> list = new ArrayList<>();
        for(NotificationPreference.Sms sms: pre){
            list.add(sms);
        }
        return list;
    }

    /**
     * Removes every phone entry with this number and, when an SMS entry has the same number, every
     * such SMS entry, then queues a save with callback.
     */
    public void deletePhone(String phone, int customerId, final SMCallback<NotificationPreference.DestinationPreference> callback){
        try {
            NotificationPreference.DestinationPreference destinationPreference = getNotificationPreferenceForDistrictId(customerId).destinationPreferences;

            destinationPreference.phones = deletePhone(destinationPreference.phones, phone);

            if(destinationPreference.smses.size() > 0) {
                for (NotificationPreference.Sms sms : destinationPreference.smses) {
                    if (phone.equals(sms.sms)) {
                        // Reassigning smses inside the loop does not disturb it: iteration
                        // continues over the old list object, and a later match filters the new
                        // list again with the same result.
                        destinationPreference.smses = deletePhoneforSms(destinationPreference.smses, phone);
                     }
                }
            }

            preferenceHandler.postDelayed(new UpdatePreference(customerId, destinationPreference, callback), 0L);

        } catch (PreferenceManager.NotificationPreferenceNotFound notificationPreferenceNotFound) {
            Log.e(TAG, notificationPreferenceNotFound.getLocalizedMessage(), notificationPreferenceNotFound);
        }
    }

    /**
     * Removes every SMS entry equal to sms and queues a save; phone entries with the same number
     * are kept.
     */
    public void deleteSms(String sms, int customerId, final SMCallback<NotificationPreference.DestinationPreference> callback){
        try {
            NotificationPreference.DestinationPreference destinationPreference = getNotificationPreferenceForDistrictId(customerId).destinationPreferences;

            destinationPreference.smses = deleteSms(destinationPreference.smses, sms);

            if(destinationPreference.smses.size() > 0) {
                for (NotificationPreference.Sms sm : destinationPreference.smses) {
                    if (sms.equals(sm.sms)) {
                        destinationPreference.smses = deletePhoneforSms(destinationPreference.smses, sms);
                    }
                }
            }

            preferenceHandler.postDelayed(new UpdatePreference(customerId, destinationPreference, callback), 0L);

        } catch (PreferenceManager.NotificationPreferenceNotFound notificationPreferenceNotFound) {
            Log.e(TAG, notificationPreferenceNotFound.getLocalizedMessage(), notificationPreferenceNotFound);
        }
    }

    /**
     * Copies into a new list keeping entries whose number differs, so every match is dropped and
     * the input list is untouched. The phone argument must be non-null, while entries with a null
     * number are kept.
     */
    private ArrayList<NotificationPreference.Phone> deletePhone(ArrayList<NotificationPreference.Phone> phones, String phone){

        List<NotificationPreference.Phone> pre = new ArrayList<>();
        for(NotificationPreference.Phone phone1: phones){
            pre.add(phone1);
        }

        ArrayList<NotificationPreference.Phone> list = new ArrayList<>();

        for(NotificationPreference.Phone pho: pre){
            if(!phone.equals(pho.phone)){
                list.add(pho);
            }
        }
        return list;
    }

    /**
     * Same filtering copy for SMS entries: every entry equal to sms is left out of the new list.
     */
    private ArrayList<NotificationPreference.Sms> deleteSms(ArrayList<NotificationPreference.Sms> smses, String sms){

        List<NotificationPreference.Sms> pre = new ArrayList<>();
        for(NotificationPreference.Sms sms1: smses){
            pre.add(sms1);
        }

        ArrayList<NotificationPreference.Sms> list = new ArrayList<>();

        for(NotificationPreference.Sms sm: pre){
            if(!sms.equals(sm.sms)){
                list.add(sm);
            }
        }
        return list;
    }

    /**
     * Filtering copy that drops every SMS entry whose number equals phone; the input list is not
     * changed.
     */
    private ArrayList<NotificationPreference.Sms> deletePhoneforSms(ArrayList<NotificationPreference.Sms> smses, String phone){
        List<NotificationPreference.Sms> pre = new ArrayList<>();
        for(NotificationPreference.Sms sms: smses){
            pre.add(sms);
        }

        ArrayList<NotificationPreference.Sms> list = new ArrayList<>();

        for(NotificationPreference.Sms sms: pre){
            if(!phone.equals(sms.sms)){
                list.add(sms);
            }
        }
        return list;
    }

    /**
     * Prepends a new email destination carrying the district-level types and an empty integer
     * list, then queues a save; an address already present is not checked for.
     */
    public void addEmail(String email, int customerId, final SMCallback<NotificationPreference.DestinationPreference> callback){
        try {
            NotificationPreference notificationPreference = getNotificationPreferenceForDistrictId(customerId);
            NotificationPreference.DestinationPreference destinationPreference = notificationPreference.destinationPreferences;
            destinationPreference.emails = addEmail(notificationPreference, destinationPreference.emails, email);
            preferenceHandler.postDelayed(new UpdatePreference(customerId, destinationPreference, callback), 0L);

        } catch (PreferenceManager.NotificationPreferenceNotFound notificationPreferenceNotFound) {
            Log.e(TAG, notificationPreferenceNotFound.getLocalizedMessage(), notificationPreferenceNotFound);
        }
    }

    /**
     * Returns a new list with the new Email first and the existing emails after it in their order.
     */
    private ArrayList<NotificationPreference.Email> addEmail(NotificationPreference notificationPreference, ArrayList<NotificationPreference.Email> emails, String email){

        List<NotificationPreference.Email> pre = new ArrayList<>();

        ArrayList<Integer> destProfileId = new ArrayList<>();
        pre.add(new NotificationPreference.Email(email, destProfileId, notificationPreference.notificationTypes));

        for(NotificationPreference.Email mail: emails){
            pre.add(mail);
        }

        ArrayList<NotificationPreference.Email> current = new ArrayList<>();

        for(NotificationPreference.Email eml: pre){
            current.add(eml);
        }

        return current;
    }


    /**
     * Drops every email whose address matches exactly, with case mattering, and queues a save even
     * if nothing matched.
     */
    public void deleteEmail(String email, int customerId, final SMCallback<NotificationPreference.DestinationPreference> callback){
        try {
            NotificationPreference.DestinationPreference destinationPreference = getNotificationPreferenceForDistrictId(customerId).destinationPreferences;

            destinationPreference.emails = deleteEmail(destinationPreference.emails, email);

            preferenceHandler.postDelayed(new UpdatePreference(customerId, destinationPreference, callback), 0L);

        } catch (PreferenceManager.NotificationPreferenceNotFound notificationPreferenceNotFound) {
            Log.e(TAG, notificationPreferenceNotFound.getLocalizedMessage(), notificationPreferenceNotFound);
        }
    }

    /**
     * Filtering copy that keeps emails whose address differs from email; the argument must be
     * non-null.
     */
    private ArrayList<NotificationPreference.Email> deleteEmail(ArrayList<NotificationPreference.Email> emails, String email){
        List<NotificationPreference.Email> pre = new ArrayList<>();
        for(NotificationPreference.Email email1: emails){
            pre.add(email1);
        }

        ArrayList<NotificationPreference.Email> list = new ArrayList<>();

        for(NotificationPreference.Email em: pre){
            if(!email.equals(em.email)){
                list.add(em);
            }
        }
        return list;
    }

    /**
     * Union of every district's types in first-seen order; duplicates are filtered with contains,
     * so NotificationType.equals decides what counts as the same type.
     */
    public ArrayList<NotificationPreference.NotificationType> getNotificationTypes(){
        ArrayList<NotificationPreference.NotificationType> notificationTypes = new ArrayList<>();

        for (NotificationPreference preferences : notificationPreferenceList) {
            for (NotificationPreference.NotificationType notiType : preferences.notificationTypes) {
                if (!notificationTypes.contains(notiType))
                    notificationTypes.add(notiType);
            }
        }

        return notificationTypes;
    }

    public List<NotificationPreference.NotificationType> getFilterTypes() {

        List<NotificationPreference.NotificationType> alertTypeList = new ArrayList<>();

        for (NotificationPreference.NotificationType notiType : getNotificationTypes()) {
            // Keeps only types whose type field is "job", in the order getNotificationTypes
            // returns them.
            if ("job".equals(notiType.type) && !alertTypeList.contains(notiType)) {
                alertTypeList.add(notiType);
            }
        }

        return alertTypeList;
    }

    // Adds (in ascending position) or removes notiType; returns the original list when nothing changes.
    private ArrayList<Integer> updateEnabledTypes(final ArrayList<Integer> enabledTypes, final Integer notiType, final boolean enabled, final int customerId) {
        // enabledTypes must not be null, and customerId plays no part in the result. Enabling
        // example: [1,3,5] with 4 gives a new [1,3,4,5]; with 6, a new [1,3,5,6]; with 3, the same
        // list object.
        ArrayList<Integer> enabledList = enabledTypes;
        List<Integer> newList = new ArrayList<>(enabledList.size());
        boolean changed = true;
        boolean found = false;
        if (enabled) {
            boolean insert = false;
            for (Integer type : enabledList) {
                if (notiType.equals(type)) {
                    found = true;
                } else if (!found && type > notiType) {
                    newList.add(notiType);
                    found = true;
                    insert = true;
                }

                newList.add(type);
            }

            if (!found) {
                newList.add(notiType);
            } else {
                // When notiType was already present and nothing was inserted, changed becomes
                // false and the caller keeps its original list object.
                changed = insert;
            }
        } else {
            // Disabling drops every occurrence: [1,3,5] without 3 gives a new [1,5], while
            // removing 4 leaves found false and returns the original list.
            for (Integer type : enabledList) {
                if (notiType.equals(type)) {
                    found = true;
                    continue;
                }

                newList.add(type);
            }
            changed = found;
        }

        // A changed result is always a fresh ArrayList, which is why every caller assigns the
        // return value back to its notificationTypes field.
        if (changed) {
            enabledList = new ArrayList<>();
            for (Integer type : newList) {
                enabledList.add(type);
            }
        }

        return enabledList;
    }

    /**
     * Inner non-static exception with no message, so it is created through a PreferenceManager
     * instance; a district-id miss is its only use here.
     */
    public class NotificationPreferenceNotFound extends Exception {
    }


    /**
     * Runnable queued on the main-thread Handler that sends one district's destinations through
     * InfoCenterClientImpl. The destination object is captured when it is created, while the
     * district's settings are looked up again when it runs.
     */
    private class UpdatePreference implements Runnable{

        private SMCallback<NotificationPreference.DestinationPreference> callback;
        private NotificationPreference.DestinationPreference destinationPreference;
        private int customerId;
        private NotificationPreference notificationPreference;

        /**
         * Used when the caller gives no callback: success records a "Preference Save Success"
         * breadcrumb with the stored username, and failure posts an ErrorEvent on the default
         * EventBus.
         */
        public UpdatePreference(final int customerId, final NotificationPreference.DestinationPreference destinationPreference){
            this(customerId, destinationPreference, new SMCallback<NotificationPreference.DestinationPreference>(){
                @Override
                public void success(NotificationPreference.DestinationPreference DestinationPreference, Callback iResponse) {
                    Log.d(getClass().getCanonicalName(), "Updated Preference successfully");
                    Map<String, Object> attrs = new HashMap<String, Object>();
                    attrs.put("username", Paper.book().read("username", ""));
                    NewRelic.recordBreadcrumb("Preference Save Success", attrs);
                }

                @Override
                public void failure(SMError smError) {
                    EventBus.getDefault().post(new ErrorEvent(smError));
                }

            });
        }

        public UpdatePreference(int customerId, NotificationPreference.DestinationPreference destinationPreference, SMCallback<NotificationPreference.DestinationPreference> callback){
            this.customerId = customerId;
            this.destinationPreference = destinationPreference;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // The lookup at run time feeds the breadcrumb; if the district is no longer
                // cached, for example after clear(), the stack trace is printed, nothing is sent
                // and callback is not called.
                notificationPreference = PreferenceManager.getInstance().getNotificationPreferenceForDistrictId(customerId);
                Map<String, Object> attrs = new HashMap<String, Object>();
                // These attributes are recorded before the request is made, so they are logged
                // even when the request then fails.
                attrs.put("phonePriorityEnforcement", notificationPreference.settings.getPhonePriorityEnforcement().toString());
                attrs.put("canAddDeleteManualDestinations", notificationPreference.settings.canAddDeleteManualDestinations);
                attrs.put("requireConsent", notificationPreference.settings.requireConsent);
                attrs.put("hasSafeArrival", notificationPreference.settings.hasSafeArrival);
                attrs.put("hasGuardianDataModel", notificationPreference.settings.hasGuardianDataModel);
                attrs.put("username", Paper.book().read("username",""));
                NewRelic.recordBreadcrumb("Preference Save Attributes", attrs);
                // destinationPreference is the object held in the cache, so edits made after
                // queuing but before this runs are included in what is sent.
                InfoCenterClientImpl.getInfoCenterClient().setDestinationPreferences(customerId, destinationPreference, callback);
            }catch (NotificationPreferenceNotFound notificationPreferenceNotFound){
                notificationPreferenceNotFound.printStackTrace();
            }
        }
    }

    /**
     * Every fetch and save is posted to this main-looper Handler, so they start on the main thread
     * in the order they were posted.
     */
    private Handler preferenceHandler = new Handler(Looper.getMainLooper());

    private Runnable updatePreferences;

    /**
     * Fetch task queued by refresh. On success it replaces the cache contents, then for each
     * district enforces phone priorities and gives every destination the district's type list,
     * before posting PreferenceUpdatedEvent.
     */
    private Runnable fetchPreferences = new Runnable() {
        @Override
        public void run() {
            InfoCenterClientImpl.getInfoCenterClient().notificationPreferences(new SMCallback<List<NotificationPreference>>() {
                @Override
                public void success(List<NotificationPreference> notificationPreferences, Callback iResponse) {
                    // Clearing and refilling keeps the same list object for holders of
                    // getNotificationPreferenceList.
                    notificationPreferenceList.clear();
                    notificationPreferenceList.addAll(notificationPreferences);

                    for (NotificationPreference preferences : notificationPreferenceList) {
                        int brokenStateCount = 0;
                        // Resetting the scratch lists for each district keeps one district's
                        // enforced types from marking another district's phones.
                        mandatoryTypes.clear();
                        missingTypes.clear();
                        for (NotificationPreference.NotificationType notiType : preferences.notificationTypes) {
                            // A type is mandatory when its priority appears in the enforced list.
                            // Example: enforced [1] with types A (priority 1) and B (priority 2)
                            // makes only A mandatory.
                            for (int priority : preferences.settings.getPhonePriorityEnforcement()) {
                                if (notiType.priority == priority) {
                                    mandatoryTypes.add(notiType);
                                }
                            }
                        }

                        for (NotificationPreference.Phone phone : preferences.destinationPreferences.phones) {
                            for (NotificationPreference.NotificationType mandatoryType : mandatoryTypes) {
                                // Phone type lists hold ids, so the check uses mandatoryType.id;
                                // one missing mandatory type marks the phone broken and records
                                // that type once.
                                if (!phone.notificationTypes.contains(mandatoryType.id)) {
                                    phone.setBrokenState(true);
                                    if (!missingTypes.contains(mandatoryType)) {
                                        missingTypes.add(mandatoryType);
                                    }
                                }
                            }

                            // Counts the broken phones seen so far in this district.
                            if (phone.isBrokenState) {
                                brokenStateCount++;
                            }

                            // When every phone lacks a mandatory type, enable the missing types on all phones.
                            if (brokenStateCount == preferences.destinationPreferences.phones.size()) {
                                // The count can equal the phone total only on the last phone and
                                // only if every phone was broken. Example: two phones both lacking
                                // id 10 reach count 2 on the second, so 10 is added to both; if
                                // one had it, the count stays 1 and nothing is added. These
                                // repairs change the cache only; no save is queued here.
                                for (NotificationPreference.NotificationType missingType : missingTypes) {
                                    for (NotificationPreference.Phone missingTypePhone : preferences.destinationPreferences.phones) {
                                        if (!missingTypePhone.notificationTypes.contains(missingType.id)) {
                                            missingTypePhone.addNotificationType(missingType);
                                        }
                                    }

                                    // The type also joins the district list when absent, and
                                    // destinations handled after this point receive it through
                                    // setGlobalNotificationTypes.
                                    if (!preferences.notificationTypes.contains(missingType)) {
                                        preferences.notificationTypes.add(missingType);
                                    }
                                }
                            }

                            phone.setGlobalNotificationTypes(preferences.notificationTypes);
                        }

                        // Emails, SMS entries and devices only receive the district type list; no
                        // broken-state check is applied to them.
                        for (NotificationPreference.Email email : preferences.destinationPreferences.emails) {
                            email.setGlobalNotificationTypes(preferences.notificationTypes);
                        }

                        for (NotificationPreference.Sms sms : preferences.destinationPreferences.smses) {
                            sms.setGlobalNotificationTypes(preferences.notificationTypes);
                        }

                        for (NotificationPreference.Device device : preferences.destinationPreferences.devices) {
                            device.setGlobalNotificationTypes(preferences.notificationTypes);
                        }
                    }

                    // Posted once, after all districts are processed; a failure instead posts
                    // ErrorEvent and leaves the cache as it was.
                    EventBus.getDefault().post(new PreferenceUpdatedEvent());
                }

                @Override
                public void failure(SMError smError) {
                    EventBus.getDefault().post(new ErrorEvent(smError));
                }
            });
        }
    };

    /**
     * Event with no fields, posted on the default EventBus after a successful fetch.
     */
    public static class PreferenceUpdatedEvent {
    }

    /**
     * Only queues the fetch; the outcome arrives later as a PreferenceUpdatedEvent or an
     * ErrorEvent, not as a return value.
     */
    public void refresh() {
        preferenceHandler.postDelayed(fetchPreferences, 0L);
    }

    /**
     * Linear membership test of priority in list, with a null list giving false. Example: 2 in
     * [1,2] is true, 3 is false.
     */
    public boolean isPriorityEnforced(int priority, ArrayList<Integer> list) {
        boolean enforced = false;

        if(list == null) {
            return false;
        }

        for (int enforcement : list) {
            if (enforcement == priority) {
                enforced = true;
                break;
            }
        }

        return enforced;
    }

    /**
     * Counts occurrences of id across all phones' type lists and is true only for exactly one,
     * which means a single phone holds it when no list repeats an id; zero occurrences give false.
     */
    public boolean onePhoneEnabled(ArrayList<NotificationPreference.Phone> phones, int id) {
        int count = 0;
        for(NotificationPreference.Phone phone : phones) {
            for (int notificationTypeId : phone.notificationTypes) {
                if (notificationTypeId == id) {
                    count++;
                }
            }
        }

        return count == 1;
    }

    /**
     * A phone may not be deleted when, for some type with an enforced priority, it is enabled for
     * that type and is the only phone holding it. Example: enforced [1], type id 10 with priority
     * 1, and only this phone holds 10 gives false; with a second phone holding 10 it gives true.
     */
    public boolean phoneMayBeDeleted(ArrayList<NotificationPreference.NotificationType> notificationTypes, ArrayList<Integer> priorityList, NotificationPreference.Phone phone, ArrayList<NotificationPreference.Phone> phones) {
        for (NotificationPreference.NotificationType type : notificationTypes) {
            if (isPriorityEnforced(type.priority, priorityList) && phone.isEnableForType(type) && onePhoneEnabled(phones, type.id)) {
                return false;
            }
        }

        return true;
    }

    /**
     * True if any phone lacks a registry or a consent value; an empty cache gives false.
     */
    public boolean isConsentUnknown() {
        for (NotificationPreference preferences : notificationPreferenceList) {
            for (NotificationPreference.Phone phone : preferences.destinationPreferences.phones) {
                if(phone.registry == null || phone.registry.consent == null)
                    return true;
            }
        }
        return false;
    }

    public String getDistrictName(int customerId){
        // Returns the name of the first district with that id, or an empty string when none
        // matches.
        String districtName = new String();
        if(notificationPreferenceList != null) {
            for (NotificationPreference notificationPreferences : notificationPreferenceList) {
                if(customerId == notificationPreferences.id){
                    districtName = notificationPreferences.name;
                    break;
                }
            }
        }
        return districtName;
    }

    public boolean isPhonePriorityEnforcementViolated(NotificationPreference notificationPreference) {
        // True when the district has no phones yet enforces at least one priority, so no phone can
        // carry the enforced types.
        if (notificationPreference.destinationPreferences.phones.size() == 0 &&
                notificationPreference.settings.getPhonePriorityEnforcement() != null &&
                notificationPreference.settings.getPhonePriorityEnforcement().size() > 0) {
            return true;
        }

        return false;
    }

    public boolean noContactInformation(NotificationPreference notificationPreference) {
        // Checks phones, SMS entries and emails only; devices do not count as contact information.
        if (notificationPreference.destinationPreferences.phones.size() == 0 &&
                notificationPreference.destinationPreferences.smses.size() == 0 &&
                notificationPreference.destinationPreferences.emails.size() == 0) {
            return true;
        }

        return false;
    }

}
