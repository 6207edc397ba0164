/*
 * Binds one toggle row per notification type for a single email address, checked when that address
 * is enabled for the type. Switching a toggle sends the change through PreferenceManager for the
 * district preference and address. The result goes to the callback passed in by the fragment.
 */
package com.beltetro.infocenter.preferences.contactpreferences;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.databinding.DataBindingUtil;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.EmailPreferenceItemBinding;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference.NotificationType;
import com.beltetro.smcommon.network.SMCallback;

import java.util.List;

public class EmailPreferenceAdapter extends PreferenceAdapter{
    /**
     * Refers to the toggle of the row bound last; each getView call reassigns it before use.
     */
    private ToggleButton emailButton;
    private NotificationPreference.Email email;

    public EmailPreferenceAdapter(Activity context, int layoutResourceId,
            List<NotificationType> emailNotificationPreferenceItems,
            SMCallback<NotificationPreference.DestinationPreference> callback,
            NotificationPreference preference, NotificationPreference.Email email) {
        super(context, layoutResourceId, emailNotificationPreferenceItems, callback, preference);
        this.email = email;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        final NotificationType notificationType = (NotificationType) getItem(position);
        EmailPreferenceItemBinding binding;

        if (null == convertView) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    R.layout.email_preference_item, parent, false);
            convertView = binding.getRoot();
            emailButton = convertView.findViewById(R.id.email);
            convertView.setTag(binding);

        } else {
            // The tag holds the data binding so recycled rows reuse it, while the toggle is looked
            // up again every time.
            binding = (EmailPreferenceItemBinding) convertView.getTag();
            emailButton = convertView.findViewById(R.id.email);
            // Clears the old listener first so the setChecked below, which shows the stored state,
            // does not send a request for the type this row showed before.
            emailButton.setOnCheckedChangeListener(null);
        }

        binding.setNotiType(notificationType);
        emailButton.setChecked(email.isEnableForType(notificationType));
        emailButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // preference and callback belong to the base adapter; the captured
                // notificationType is the one bound to this row when the listener was set.
                PreferenceManager.getInstance().setEmailPreferences(preference.id, email.email, notificationType.id, isChecked, callback);
            }
        });
        return convertView;
    }
}
