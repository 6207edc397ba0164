/*
 * Draws one row per notification type for a single SMS destination, each with a toggle showing
 * whether that number is enabled for the type. Rows are recycled by storing the data binding
 * object as the row's tag. A toggle change calls PreferenceManager.setSmsPreference with the
 * district id, number, type id and new state, and the result goes to the adapter's callback.
 */
package com.beltetro.infocenter.preferences.contactpreferences;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.databinding.DataBindingUtil;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.SmsPreferenceItemBinding;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.network.SMCallback;

import java.util.List;

public class SmsPreferencesAdapter extends PreferenceAdapter {


    /**
     * Holds the toggle of the row being drawn; getView reassigns it on every call before use, so
     * it means nothing between calls.
     */
    private ToggleButton smsButton;
    private NotificationPreference.Sms sms;

    public SmsPreferencesAdapter(Activity context,
                                 int layoutResourceId,
                                 List<NotificationPreference.NotificationType> smsNotificationPreferenceItems,
                                 SMCallback<NotificationPreference.DestinationPreference> callback,
                                 NotificationPreference preference,
                                 NotificationPreference.Sms sms) {
        super(context, layoutResourceId, smsNotificationPreferenceItems, callback, preference);
        this.sms = sms;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        View row;
        final NotificationPreference.NotificationType notificationType = (NotificationPreference.NotificationType) this.getItem(position);

        final PreferenceManager notificationPreferences = PreferenceManager.getInstance();
        SmsPreferenceItemBinding smsItemBinding = null;
        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            smsItemBinding = DataBindingUtil.inflate(inflater, R.layout.sms_preference_item, parent, false);
            row = smsItemBinding.getRoot();
            smsButton = (ToggleButton) row.findViewById(R.id.text);
            row.setTag(smsItemBinding);
        }
        else {
            row = convertView;
            smsItemBinding = (SmsPreferenceItemBinding) row.getTag();
            // a recycled row has its own toggle, not the one of the last inflated row
            smsButton = (ToggleButton) row.findViewById(R.id.text);
            // Cleared before setChecked below, because setChecked fires any listener left from the
            // type this row showed earlier and would send a preference update for that type.
            smsButton.setOnCheckedChangeListener(null);
        }
        smsItemBinding.setNotiType(notificationType);

        RelativeLayout  itemLayout = (RelativeLayout) row.findViewById(R.id.sm_preference_item_layout);
        // Reset for recycled rows: the row is shown and the toggle hidden until a matching
        // destination entry is found, so a row hidden for a survey type, or with a visible toggle,
        // does not keep that state.
        itemLayout.setVisibility(View.VISIBLE);
        smsButton.setVisibility(View.GONE);

        // Only the first entry of the preference's sms list that this.sms.equals accepts drives
        // the row; with no match the toggle stays hidden and has no listener.
        for (NotificationPreference.Sms s : preference.destinationPreferences.smses) {
            if(!this.sms.equals(s.sms))
                continue;
            smsButton.setVisibility(View.VISIBLE);
            smsButton.setChecked(s.isEnableForType(notificationType));
            // Survey types hide the whole row and get no listener, so their toggle sends no
            // updates.
            if("survey".equals(notificationType.type)) {
                itemLayout.setVisibility(View.GONE);
            }
            else {
                smsButton.setVisibility(View.VISIBLE);
                smsButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.consent_selector));
                smsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // The number comes from the adapter's own sms field, not from the loop
                        // entry s.
                        notificationPreferences.setSmsPreference(preference.id, sms.sms, notificationType.id, isChecked, callback);
                    }
                });
            }
            break;
        }
        return row;
    }
}
