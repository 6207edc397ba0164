/*
 * Renders each SMS number as a formatted checkbox row, checked when that number is enabled for the
 * adapter's notification type. Every toggle goes to PreferenceManager.setSmsPreference with the
 * fragment's shared callback. Unlike the phone adapter, it has one row layout and no consent or
 * enforced-priority rules.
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
import com.beltetro.infocenter.util.Utils;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.network.SMCallback;

import java.util.List;

public class MessagePreferenceSmsAdapter extends MessagePreferenceAdapter {

    public MessagePreferenceSmsAdapter(Context context, int resource, List<NotificationPreference.Sms> list, SMCallback<NotificationPreference.DestinationPreference> callback, NotificationPreference preference, NotificationPreference.NotificationType notificationType) {
        super(context, resource, list, callback, preference, notificationType);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        final ViewHolder holder;
        final NotificationPreference.Sms sms = (NotificationPreference.Sms) getItem(position);

        // New rows are inflated and get a holder with the Roboto-Light typeface; recycled rows
        // take the holder from their tag.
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
            // Removing the old listener first keeps the following setChecked from reporting the
            // previous item's number as changed.
            holder.checkIcon.setOnCheckedChangeListener(null);
        }

        // Display uses the formatted number, but the request below sends the unformatted sms
        // value.
        holder.checkIcon.setText(Utils.formatPhoneNumber(sms.sms));
        holder.checkIcon.setChecked(sms.isEnableForType(notificationType));
        holder.checkIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The box's state after the change is sent together with the preference id and the
                // notification type id.
                boolean isChecked = compoundButton.isChecked();
                PreferenceManager.getInstance().setSmsPreference(preference.id, sms.sms, notificationType.id, isChecked, callback);
            }
        });
        return view;
    }
}
