/*
 * Exposes notification preferences from a NotificationPreferenceRepository as LiveData, either the
 * whole per-district list or a single district's preference, and passes updates back to the
 * repository. A caller builds it with a repository, calls the matching initialize, then observes
 * the getter; the getters return null until then. It also holds checks on a preference's
 * destinations and settings.
 */
package com.beltetro.infocenter.preferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreferenceRepository;

import java.util.List;

public class PreferencesViewModel extends ViewModel {
    private NotificationPreferenceRepository repository;
    private LiveData<List<NotificationPreference>> notificationPreferencesList;
    private LiveData<NotificationPreference> notificationPreference;
    private int districtId;

    public PreferencesViewModel() {
    }

    public PreferencesViewModel(NotificationPreferenceRepository repository) {
        this.repository = repository;
    }

    public PreferencesViewModel(NotificationPreferenceRepository repository, int districtId) {
        this.repository = repository;
        this.districtId = districtId;
    }

    /**
     * Returns early once set, so repeated calls keep the same LiveData and existing observers stay
     * attached.
     */
    public void initialize(){
        if(notificationPreferencesList != null){
            return;
        }
        notificationPreferencesList = repository.getNotificationPreferences();
    }

    /**
     * Loads by the parameter, not the constructor's districtId; a later call with another id
     * returns early and keeps the first district's LiveData.
     */
    public void initialize(int districtId){
        if(notificationPreference != null){
            return;
        }
        notificationPreference = repository.getNotificationPreference(districtId);
    }

    public void updateNotificationPreferencesList(List<NotificationPreference> notificationPreferenceList){
        repository.updateDb(notificationPreferenceList);
    }

    public void updateNotificationPreference(NotificationPreference notificationPreference){
        repository.updateDbNotificationPreference(notificationPreference);
    }

    public LiveData<List<NotificationPreference>> getNotificationPreferences(){
        return notificationPreferencesList;
    }

    public LiveData<NotificationPreference> getNotificationPreference(){
        return notificationPreference;
    }

    /**
     * True for more than one preference and also for an empty list: sizes 3 and 0 give true, size
     * 1 gives false, so only a single district skips the district list.
     */
    public boolean isMultiDistrict(List<NotificationPreference> notificationPreferenceList){
        return notificationPreferenceList != null && notificationPreferenceList.size() > 1 || notificationPreferenceList.size() == 0;
    }

    /**
     * Checks for any phone priority enforcement violations.
     * @param preference the NotificationPreference to check
     * @return true if there are enforcement restriction violations
     */
    public boolean isPhonePriorityEnforcementViolated(NotificationPreference preference){
        // True only when there are no phones and the settings carry at least one phone priority
        // enforcement entry; a null enforcement list counts as no violation.
        return preference.destinationPreferences.phones.size() == 0 &&
                preference.settings.getPhonePriorityEnforcement() != null &&
                preference.settings.getPhonePriorityEnforcement().size() > 0;
    }

    /**
     * Checks for contact information
     * @param preference the NotificationPreference which contains the contact information
     * @return true if there is no phone, sms or email contact information present
     */
    public boolean noContactInformation(NotificationPreference preference){
        return preference.destinationPreferences.phones.size() == 0 &&
                preference.destinationPreferences.smses.size() == 0 &&
                preference.destinationPreferences.emails.size() == 0;
    }
}
