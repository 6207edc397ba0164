/*
 * Renders one grid row per notification type. Each row shows the type's name and call, SMS and
 * email icons, and whether each icon is enabled comes from the shared NotificationPreference given
 * at construction. Each getView call inflates or reuses a row through the ViewHolder. It resets
 * every icon to disabled, then enables it when an active destination of that channel lists the
 * type. The call icon also depends on the settings' consent flag and on each phone's registry
 * consent, and the SMS icon is hidden for survey types.
 */
package com.beltetro.infocenter.preferences;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.util.Utils;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference.NotificationType;

import java.util.List;

public class MessagePreferencesGridAdapter extends ArrayAdapter<NotificationType> {
    private NotificationPreference preference;

    public MessagePreferencesGridAdapter(Activity context, int layoutResourceId,
            List<NotificationType> messagePrefList, NotificationPreference preference) {
        super(context, layoutResourceId, messagePrefList);
        this.preference = preference;
    }

    /**
     * Kept in the row's tag so a recycled row skips the four findViewById lookups.
     */
    private class ViewHolder {
        SMRobotoTextView title;
        SMFontAwesomeTextView callIcon;
        SMFontAwesomeTextView smsIcon;
        SMFontAwesomeTextView emailIcon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NotificationType type = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.message_preference_grid_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.callIcon = convertView.findViewById(R.id.call_icon);
            viewHolder.smsIcon = convertView.findViewById(R.id.sms_icon);
            viewHolder.emailIcon = convertView.findViewById(R.id.email_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(type.name);
        // Reset to disabled first because a recycled row may still show an enabled icon from the
        // type it held before; one active matching email is enough to enable it, and further
        // matches change nothing.
        Utils.disableIcon(viewHolder.emailIcon);
        for (NotificationPreference.Email email : preference.destinationPreferences.emails) {
            if (email.getNotificationTypes().contains(type) && email.isActive()) {
                Utils.enableIcon(viewHolder.emailIcon);
            }
        }

        if (preference.settings.requireConsent) {
            // With consent required, the type with id 1 is enabled by any active phone listing it,
            // without looking at the phone's registry consent.
            if (1 == type.id) {
                Utils.disableIcon(viewHolder.callIcon);
                for (NotificationPreference.Phone phone : preference.destinationPreferences.phones) {
                    if (phone.getNotificationTypes().contains(type) && phone.isActive()) {
                        Utils.enableIcon(viewHolder.callIcon);
                    }
                }
            } else {
                Utils.disableIcon(viewHolder.callIcon);
                for (NotificationPreference.Phone phone : preference.destinationPreferences.phones) {
                    // If require consent is required then only check for consent is YES
                    if (phone.registry != null && phone.registry.consent != null &&
                            "yes".equals(phone.registry.consent)) {
                        if (phone.getNotificationTypes().contains(type) && phone.isActive()) {
                            Utils.enableIcon(viewHolder.callIcon);
                        }
                    }
                }
            }
        } else {
            Utils.disableIcon(viewHolder.callIcon);
            for (NotificationPreference.Phone phone : preference.destinationPreferences.phones) {
                if (phone.getNotificationTypes().contains(type) && phone.isActive()) {
                    // In this branch the last active phone listing the type decides: a later phone
                    // without "yes" consent disables the icon even after an earlier phone enabled
                    // it, so phone order matters for types other than id 1.
                    if (1 == type.id ||
                            "yes".equals(phone.registry.consent)) {
                        Utils.enableIcon(viewHolder.callIcon);
                    } else {
                        Utils.disableIcon(viewHolder.callIcon);
                    }
                }
            }
        }

        // Only visibility changes here; the enabled state below is still computed for survey
        // types, so a reused row is correct for whatever type it shows next.
        if ("survey".equals(type.type)) {
            viewHolder.smsIcon.setVisibility(View.GONE);
        } else {
            viewHolder.smsIcon.setVisibility(View.VISIBLE);
        }

        Utils.disableIcon(viewHolder.smsIcon);
        for (NotificationPreference.Sms sms : preference.destinationPreferences.smses) {
            if (sms.getNotificationTypes().contains(type) && sms.isActive()) {
                Utils.enableIcon(viewHolder.smsIcon);
            }
        }
        return convertView;
    }
}
