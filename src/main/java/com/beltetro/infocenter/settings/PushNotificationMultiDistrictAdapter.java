/*
 * Builds one row per district preference, showing the district name and a switch that is on when
 * the current device has at least one notification type enabled. The switch is hidden for
 * districts that fail the priority enforcement or contact information checks. Taps on the row area
 * and switch changes are not handled here. They are passed to the listener given to the
 * constructor, together with the district at that position.
 */
package com.beltetro.infocenter.settings;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.beltetro.deviceservices.device.webapi.DeviceClientImpl;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

import java.util.List;

/**
 * Adapter to populate the multi district view.
 *
 */
public class PushNotificationMultiDistrictAdapter extends ArrayAdapter<NotificationPreference> {

    /**
     * Receives row clicks and switch changes. It is called without a null check, so it must not be
     * null.
     */
    private PushNotificationMultiDistrictAdapterListener listener;

    /**
     * Constructor.
     *
     * @param context Context.
     * @param textViewResourceId The TextView that will be used to populate data.
     * @param districtList The list of districts.
     * @param listener The listener for the adapter.
     */
    public PushNotificationMultiDistrictAdapter(Activity context, int textViewResourceId, List<NotificationPreference> districtList,
                                         PushNotificationMultiDistrictAdapterListener listener) {
        super(context, textViewResourceId, districtList);
        this.listener = listener;
    }

    /**
     * Inflates the push notification fragment to populate data.
     *
     * @param position The position in the list of items.
     * @param convertView The view used to populate data.
     * @param parent The parent ViewGroup.
     * @return The view for a push notification fragment.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NotificationPreference district = getItem(position);
        ViewHolder holder;
        // Rows are recycled: a view is inflated only when none is passed in, and its child views
        // are cached in a ViewHolder stored as the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.push_noti_multi_district_item, parent, false);
            holder = new ViewHolder();
            holder.districtName = (SMRobotoTextViewBold) convertView
                    .findViewById(R.id.district);
            holder.pushSwitch = (Switch) convertView.findViewById(R.id.push_switch);
            holder.notification = (RelativeLayout) convertView.findViewById(R.id.notification);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Removes the listener left on a recycled row before any state is set, so setChecked below
        // does not report a change for this district or the previous one.
        holder.pushSwitch.setOnCheckedChangeListener(null);
        holder.districtName.setText(district.name);
        // Starts off, so a recycled row does not keep the previous district's state when no
        // current device is found.
        holder.pushSwitch.setChecked(false);
        if (PreferenceManager.getInstance().isPhonePriorityEnforcementViolated(district)
                || PreferenceManager.getInstance().noContactInformation(district)) {
            holder.pushSwitch.setVisibility(View.GONE);

        } else {
            holder.pushSwitch.setVisibility(View.VISIBLE);
        }

        // A missing device entry leaves the switch off. Only Resources.NotFoundException is
        // caught, and it is logged.
        try {
            NotificationPreference.Device currentDevice = district.destinationPreferences.getCurrentDevice(
                    DeviceClientImpl.getDeviceClient().getUUID());
            if(currentDevice != null) {
                // On when the device has any notification types: 2 types gives on, 0 gives off.
                holder.pushSwitch.setChecked(currentDevice.getNotificationTypes().size() > 0);
            }

        } catch (Resources.NotFoundException exception) {
            Log.e(getClass().getCanonicalName(), "Device not Found", exception);
        }

        holder.notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the item up again at click time from the captured position.
                listener.notificationClicked(getItem(position));
            }
        });

        // Attached last, after the state is set, so only the user's toggles reach
        // pushSwitchChanged.
        holder.pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                listener.pushSwitchChanged(getItem(position), b);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        Switch pushSwitch;
        SMRobotoTextViewBold districtName;
        RelativeLayout notification;
    }

    /**
     * PushNotificationMultiDistrictFragment implements this: notificationClicked opens that
     * district's screen, and pushSwitchChanged sends the new state for each of its types.
     */
    public interface PushNotificationMultiDistrictAdapterListener {
        void notificationClicked(NotificationPreference notificationpreference);
        void pushSwitchChanged(NotificationPreference notificationpreference, boolean isChecked);
    }
}
