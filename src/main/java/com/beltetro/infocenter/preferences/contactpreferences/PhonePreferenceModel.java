/*
 * One list row's state: its notification type and whether the call and text toggles show and are
 * checked.
 */
package com.beltetro.infocenter.preferences.contactpreferences;

import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

class PhonePreferenceModel {
    NotificationPreference.NotificationType notificationType;
    boolean callButtonVisible = true;
    boolean callButtonSelected;
    boolean smsButtonVisible;
    boolean smsButtonSelected;
}
