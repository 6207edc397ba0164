/*
 * Pairs a NotificationPreference with the single Phone entry that the phone preference fragment
 * shows and changes. The getters are marked @Bindable for data binding, while the setters only
 * assign the field. The fragment mutates the returned Phone in place, for example its consent
 * status, so the change is seen wherever the same object is held.
 */
package com.beltetro.infocenter.preferences.contactpreferences;

import androidx.databinding.Bindable;

import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.viewmodel.ViewModel;

public class PhonePreferenceViewModel extends ViewModel {
    public static final String TAG = PhonePreferenceViewModel.class.getName();

    protected NotificationPreference notificationPreference;
    protected NotificationPreference.Phone phone;

    public PhonePreferenceViewModel(NotificationPreference notificationPreference, NotificationPreference.Phone phone) {
        this.notificationPreference = notificationPreference;
        this.phone = phone;
    }

    @Bindable
    public NotificationPreference getNotificationPreference() {
        return notificationPreference;
    }

    public void setNotificationPreference(NotificationPreference preferences) {
        this.notificationPreference = preferences;
    }

    @Bindable
    public NotificationPreference.Phone getPhone() {
        return phone;
    }

    public void setPhone(NotificationPreference.Phone phone) {
        this.phone = phone;
    }
}
