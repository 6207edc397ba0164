/*
 * Binds each PhonePreferenceModel to a data-bound row with a call toggle and a text toggle, and
 * sends toggle changes to PreferenceManager with the callback from the fragment. Listeners write
 * each new choice back to the row model, so the rebind that follows the callback's success shows
 * it. A call toggle cannot be turned off while its type has an enforced priority and
 * onePhoneEnabled holds for that type. A call toggle the phone may not select is shown gray and
 * snaps back off.
 */
package com.beltetro.infocenter.preferences.contactpreferences;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.databinding.DataBindingUtil;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.PhonePreferenceItemBinding;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.event.AlertEvent;
import com.beltetro.smcommon.network.SMCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PhonePreferencesAdapter extends PreferenceAdapter {

    private NotificationPreference.Phone phone;
    private List<PhonePreferenceModel> notificationTypes;

    /**
     * Shared PreferenceManager instance, used for the enforcement checks and to send each change.
     */
    private PreferenceManager notificationPreferences = PreferenceManager.getInstance();

    /**
     * The row list is the fragment's phonePreferenceModels, kept by ArrayAdapter for getItem and
     * here as notificationTypes; phone is the Phone that every toggle updates.
     */
    public PhonePreferencesAdapter(final Activity context, int layoutResourceId, List<PhonePreferenceModel> phoneNotificationPreferenceItems,
                                   SMCallback<NotificationPreference.DestinationPreference> callback,
                                   NotificationPreference notificationPreference, NotificationPreference.Phone phone) {
        super(context, layoutResourceId, phoneNotificationPreferenceItems, callback, notificationPreference);
        this.notificationTypes = phoneNotificationPreferenceItems;
        this.phone = phone;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhonePreferenceModel notificationType = (PhonePreferenceModel) getItem(position);
        PhonePreferenceItemBinding binding;

        // A new row stores its binding in the view tag, so a recycled row gets it back without
        // inflating again.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.phone_preference_item, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (PhonePreferenceItemBinding) convertView.getTag();
        }

        ToggleButton callStatus = (ToggleButton) convertView.findViewById(R.id.call);
        ToggleButton smsStatus = (ToggleButton) convertView.findViewById(R.id.text);

        // Cleared before setChecked so that restoring a recycled row's state does not fire the
        // listener left from the row it showed before and send an unwanted update.
        callStatus.setOnCheckedChangeListener(null);
        smsStatus.setOnCheckedChangeListener(null);

        binding.setNotiType(notificationType.notificationType);
        callStatus.setChecked(notificationType.callButtonSelected);

        // Locked state: checked, priority in the enforcement list, and onePhoneEnabled true for
        // this type; it is shown with a regent gray background instead of the consent selector.
        // Other rows get the selector, with white text when checked and picton blue when not.
        if (callStatus.isChecked() && preference.settings.getPhonePriorityEnforcement().contains(notificationType.notificationType.priority)
                && notificationPreferences.onePhoneEnabled(preference.destinationPreferences.phones, notificationType.notificationType.id)) {
            callStatus.setChecked(true);
            callStatus.setTextColor(getContext().getResources().getColor(R.color.white));
            callStatus.setBackgroundColor(getContext().getResources().getColor(R.color.regent_gray));
        } else {
            if (callStatus.isChecked()) {
                callStatus.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                callStatus.setTextColor(getContext().getResources().getColor(R.color.picton_blue));
            }
            callStatus.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.consent_selector));
        }

        // isSelectable, given the type's priority and whether consent is required, decides between
        // a live toggle and one that refuses changes.
        if (phone.isSelectable(notificationType.notificationType.priority, preference.settings.requireConsent)) {
            callStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The revert runs with this listener cleared, so it sends nothing; the rebind puts
                // the listener back.
                if (!isChecked && preference.settings.getPhonePriorityEnforcement().contains(notificationType.notificationType.priority)
                    && notificationPreferences.onePhoneEnabled(preference.destinationPreferences.phones, notificationType.notificationType.id)) {
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(true);
                    notifyDataSetChanged();
                    EventBus.getDefault().postSticky(new AlertEvent(null, getContext().getString(R.string.one_phone_required)));
                } else {
                    // Accepted change: the text color follows the new state, the update is sent,
                    // and the model is changed so later rebinds keep the choice until the callback
                    // redraws the list.
                    if (isChecked) {
                        buttonView.setTextColor(getContext().getResources().getColor(R.color.white));
                    } else {
                        buttonView.setTextColor(getContext().getResources().getColor(R.color.picton_blue));
                    }
                    notificationPreferences.setPhonePreference(preference.id, phone.phone, notificationType.notificationType.id, isChecked, callback);
                    notificationType.callButtonSelected = isChecked;
                }
            });
        } else {
            // Not selectable: gray border, and any tap is undone with an alert; nothing is sent.
            callStatus.setTextColor(getContext().getResources().getColor(R.color.regent_gray));
            callStatus.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.gray_border_button));
            callStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
                buttonView.setChecked(false);
                EventBus.getDefault().postSticky(new AlertEvent(null, getContext().getString(R.string.no_consent_provided)));
            });
        }

        if (notificationType.smsButtonVisible) {
            smsStatus.setVisibility(View.VISIBLE);
            smsStatus.setChecked(notificationType.smsButtonSelected);
            // Survey types hide the text toggle here too, whatever the model says.
            if ("survey".equals(notificationType.notificationType.type)) {
                smsStatus.setVisibility(View.GONE);
            } else {
                smsStatus.setVisibility(View.VISIBLE);
                smsStatus.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.consent_selector));

                // Text changes have no enforcement check: every change is sent and stored in the
                // model.
                smsStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    notificationPreferences.setSmsPreference(preference.id, phone.phone, notificationType.notificationType.id, isChecked, callback);
                    notificationType.smsButtonSelected = isChecked;
                });
            }
        } else {
            // Hidden rows keep the null text listener set by the earlier clearing.
            smsStatus.setVisibility(View.GONE);
        }

        return convertView;
    }
}
