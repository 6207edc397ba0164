/*
 * Renders each email address as a checkbox row, checked when that address is enabled for the
 * adapter's notification type. Each toggle is sent to PreferenceManager with the shared callback
 * handed in by the owning fragment.
 */
package com.beltetro.infocenter.preferences.messagepreferences;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.beltetro.infocenter.R;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.network.SMCallback;

import java.util.List;

public class MessagePreferenceEmailAdapter extends MessagePreferenceAdapter {

    public MessagePreferenceEmailAdapter(Context context, int resource, List<NotificationPreference.Email> list, SMCallback<NotificationPreference.DestinationPreference> callback, NotificationPreference preference, NotificationPreference.NotificationType notificationType) {
        super(context, resource, list, callback, preference, notificationType);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        final ViewHolder holder;
        final NotificationPreference.Email email = (NotificationPreference.Email) getItem(position);

        // A new row is inflated, and its holder is built and stored as the tag; a recycled row
        // reuses that holder, so the Roboto-Light typeface is loaded only for new rows.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.message_preference_item, parent, false);
            holder = new ViewHolder();

            // Load Fonts
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");

            holder.checkIcon = (CheckBox) view.findViewById(R.id.check_icon);
            holder.checkIcon.setTypeface(font);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
            // Detach the previous listener before setChecked below; otherwise restoring a recycled
            // row's state would fire the old item's listener and send an update for another
            // address.
            holder.checkIcon.setOnCheckedChangeListener(null);
        }

        holder.checkIcon.setText(email.email);
        holder.checkIcon.setChecked(email.isEnableForType(notificationType));
        holder.checkIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Reads the box's state after the change and sends it keyed by preference id,
                // address and notification type id.
                boolean isChecked = compoundButton.isChecked();
                PreferenceManager.getInstance().setEmailPreferences(preference.id, email.email, notificationType.id, isChecked, callback);
            }
        });
        return view;
    }
}
