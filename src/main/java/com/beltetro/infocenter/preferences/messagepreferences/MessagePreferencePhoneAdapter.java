/*
 * Lists phone numbers as checkbox rows for one notification type. Each row uses an enabled or a
 * disabled layout depending on whether the phone is selectable for the type's priority under the
 * preference's consent setting. Selectable rows show the phone's state and send toggles to
 * PreferenceManager, but an uncheck is undone when the type's priority is under phone priority
 * enforcement and onePhoneEnabled holds. Non-selectable rows stay unchecked and answer any tap
 * with a no-consent alert.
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
import com.beltetro.smcommon.event.AlertEvent;
import com.beltetro.smcommon.network.SMCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MessagePreferencePhoneAdapter extends MessagePreferenceAdapter {

    public MessagePreferencePhoneAdapter(Context context, int resource, List<NotificationPreference.Phone> list, SMCallback<NotificationPreference.DestinationPreference> callback, NotificationPreference preference, NotificationPreference.NotificationType notificationType) {
        super(context, resource, list, callback, preference, notificationType);
    }

    /**
     * Two row layouts are used, so ListView keeps separate recycling pools and only hands back a
     * convertView inflated for the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        NotificationPreference.Phone phone = (NotificationPreference.Phone) getItem(position);
        // Type 0 is the selectable layout and 1 the disabled one; this must use the same
        // isSelectable test as getView, or a recycled row would carry the wrong layout.
        return phone.isSelectable(notificationType.priority, preference.settings.requireConsent) ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        final ViewHolder holder;
        final NotificationPreference.Phone phone = (NotificationPreference.Phone) getItem(position);

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (phone.isSelectable(notificationType.priority, preference.settings.requireConsent)) {
                view = vi.inflate(R.layout.message_preference_item, parent, false);
            } else {
                view = vi.inflate(R.layout.message_preference_item_disabled, parent, false);
            }
            holder = new ViewHolder();

            // Load Fonts
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");

            holder.checkIcon = (CheckBox) view.findViewById(R.id.check_icon);
            holder.checkIcon.setTypeface(font);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
            // Clears the listener left by the previous item so the setChecked calls below do not
            // send an update for it.
            holder.checkIcon.setOnCheckedChangeListener(null);
        }

        // The number is shown formatted by Utils.formatPhoneNumber, while requests use the raw
        // phone.phone value.
        holder.checkIcon.setText(Utils.formatPhoneNumber(phone.phone));

        if (phone.isSelectable(notificationType.priority, preference.settings.requireConsent)) {
            holder.checkIcon.setChecked(phone.isEnableForType(notificationType));
            holder.checkIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    boolean isChecked = compoundButton.isChecked();

                    PreferenceManager preferenceManager = PreferenceManager.getInstance();

                    try {

                        // Only an uncheck under an enforced priority needs this check, made
                        // against the preference fetched fresh from PreferenceManager rather than
                        // the one the adapter was built with.
                        if (!isChecked && preference.settings.getPhonePriorityEnforcement().contains(notificationType.priority)) {
                            NotificationPreference notificationPreference = preferenceManager.getNotificationPreferenceForDistrictId(preference.id);

                            if (preferenceManager.onePhoneEnabled(notificationPreference.destinationPreferences.phones, notificationType.id)) {
                                // Re-checks the box with the listener detached so the revert does
                                // not re-enter this method, then reattaches this listener for
                                // later taps; a sticky one_phone_required alert is posted and no
                                // request is sent.
                                compoundButton.setOnCheckedChangeListener(null);
                                compoundButton.setChecked(true);
                                compoundButton.setOnCheckedChangeListener(this);
                                EventBus.getDefault().postSticky(new AlertEvent(null, getContext().getString(R.string.one_phone_required)));
                                return;
                            }
                        }

                        preferenceManager.setPhonePreference(preference.id, phone.phone, notificationType.id, isChecked, callback);
                    } catch (PreferenceManager.NotificationPreferenceNotFound notificationPreferenceNotFound) {
                        // If no preference exists for the id, nothing is sent and the box keeps
                        // the state the user gave it.
                        notificationPreferenceNotFound.printStackTrace();
                    }
                }
            });
        } else {
            // Disabled rows always display unchecked; the listener flips any check back off and
            // posts a sticky no_consent_provided alert.
            holder.checkIcon.setChecked(false);
            holder.checkIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    compoundButton.setChecked(false);
                    EventBus.getDefault().postSticky(new AlertEvent(null, getContext().getString(R.string.no_consent_provided)));
                }
            });
        }
        return view;
    }
}
