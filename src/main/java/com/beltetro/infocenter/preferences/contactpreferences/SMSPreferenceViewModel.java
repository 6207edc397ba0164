/*
 * Pairs a NotificationPreference with one of its Sms destinations, the text-message counterpart of
 * PhonePreferenceViewModel. The getters are marked @Bindable for data binding, while the setters
 * only assign the field. Callers read the Sms and the preference through these getters and may
 * change the returned objects in place.
 */
package com.beltetro.infocenter.preferences.contactpreferences;

import androidx.databinding.Bindable;

import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.viewmodel.ViewModel;

public class SMSPreferenceViewModel extends ViewModel {
    public static final String TAG = SMSPreferenceViewModel.class.getName();

    protected NotificationPreference notificationPreference;
    protected NotificationPreference.Sms sms;

    public SMSPreferenceViewModel(NotificationPreference notificationPreference, NotificationPreference.Sms sms) {
        this.notificationPreference = notificationPreference;
        this.sms = sms;
    }

    @Bindable
    public NotificationPreference getNotificationPreference() {
        return notificationPreference;
    }

    public void setNotificationPreference(NotificationPreference preferences) {
        this.notificationPreference = preferences;
    }

    @Bindable
    public NotificationPreference.Sms getSms() {
        return sms;
    }

    public void setSms(NotificationPreference.Sms sms) {
        this.sms = sms;
    }
}
