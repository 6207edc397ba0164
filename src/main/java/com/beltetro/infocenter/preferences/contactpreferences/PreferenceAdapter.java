/*
 * Base ArrayAdapter that keeps the update callback and the NotificationPreference for subclasses.
 * PhonePreferencesAdapter reads preference.settings, destinationPreferences and id from it when
 * binding rows and sending changes. The adapter is raw-typed, so getItem results need casting.
 */
package com.beltetro.infocenter.preferences.contactpreferences;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.network.SMCallback;

import java.util.List;

public class PreferenceAdapter extends ArrayAdapter {
    protected SMCallback<NotificationPreference.DestinationPreference> callback;
    protected NotificationPreference preference;

    public PreferenceAdapter(Context context, int resource, List<?> objects, SMCallback<NotificationPreference.DestinationPreference> callback, NotificationPreference notificationPreference) {
        super(context, resource, objects);
        this.callback = callback;
        this.preference = notificationPreference;
    }
}
