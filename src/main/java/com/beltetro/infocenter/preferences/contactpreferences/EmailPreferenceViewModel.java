/*
 * Holds a district NotificationPreference and one of its Email entries for the email preferences
 * screen, whose header layout binds to it through the @Bindable getters. The fragment hands the
 * same two objects to its list adapter and writes them to saved state.
 */
package com.beltetro.infocenter.preferences.contactpreferences;

import androidx.databinding.Bindable;

import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.viewmodel.ViewModel;

public class EmailPreferenceViewModel extends ViewModel {
    public static final String TAG = "com.beltetro.infocenter.preferences.contactpreferences.EmailPreferenceViewModel";

    /**
     * The setters only replace these references and raise no change notification themselves.
     */
    protected NotificationPreference notificationPreference;
    protected NotificationPreference.Email email;

    public EmailPreferenceViewModel(NotificationPreference notificationPreference,
            NotificationPreference.Email email) {
        this.notificationPreference = notificationPreference;
        this.email = email;
    }

    /**
     * Retrieves this EmailPreferenceViewModel's NotificationPreference.
     *
     * @return NotificationPreference
     */
    @Bindable
    public NotificationPreference getNotificationPreference () {
        return notificationPreference;
    }

    /**
     * Sets this EmailPreferenceViewModel's NotificationPreference.
     *
     * @param notificationPreference NotificationPreference
     */
    public void setNotificationPreference (NotificationPreference notificationPreference) {
        this.notificationPreference = notificationPreference;
    }

    /**
     * Retrieves this EmailPreferenceViewModel's Email.
     *
     * @return Email
     */
    @Bindable
    public NotificationPreference.Email getEmail () {
        return email;
    }

    /**
     * Sets this EmailPreferenceViewModel's Email.
     * @param email Email
     */
    public void setEmail (NotificationPreference.Email email) {
        this.email = email;
    }
}
