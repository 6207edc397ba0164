/*
 * Shared base for the phone, SMS and email checkbox list adapters. It adds the notification type
 * that each row's checked state and toggle requests are tied to, and the view holder that
 * subclasses reuse.
 */
package com.beltetro.infocenter.preferences.messagepreferences;

import android.content.Context;
import android.widget.CheckBox;

import com.beltetro.infocenter.preferences.contactpreferences.PreferenceAdapter;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.network.SMCallback;

import java.util.List;

public abstract class MessagePreferenceAdapter extends PreferenceAdapter {

    protected NotificationPreference.NotificationType notificationType;

    public MessagePreferenceAdapter(Context context, int resource, List<?> list, SMCallback<NotificationPreference.DestinationPreference> callback, NotificationPreference preference, NotificationPreference.NotificationType notificationType) {
        super(context, resource, list, callback, preference);
        this.notificationType = notificationType;
    }

    /**
     * Caches the row's checkbox so recycled rows skip findViewById; subclasses store it as the row
     * view's tag.
     */
    protected class ViewHolder {
        CheckBox checkIcon;
    }
}
