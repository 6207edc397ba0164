/*
 * Renders the settings rows as bold labels, tinting the push-notification row and the
 * delete-account row and showing an on/off status only on the push row. getView recognises each
 * row by comparing its text to localized strings, so the row's type follows its label rather than
 * its position. setOnOff works out the on/off text from PreferenceManager's preference list and
 * this device's UUID, and it runs again every time the push row is bound.
 */
package com.beltetro.infocenter.settings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.beltetro.deviceservices.device.webapi.DeviceClientImpl;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

import java.util.List;

public class SettingsAdapter extends ArrayAdapter<String> {

    private Context context;
    private int layoutResourceId;

    /**
     * Static, so every instance reads rows by position from the list given to the most recently
     * constructed adapter.
     */
    private static List<String> settingsList;


    public SettingsAdapter(Context context, int layoutResourceId, List<String> list) {
        // The list is not passed to ArrayAdapter here, so the adapter starts with no items and its
        // count comes only from later add calls.
        super(context, layoutResourceId);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        settingsList = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.settings_item, parent, false);

            holder = new ViewHolder();
            holder.settingsName = (SMRobotoTextViewBold) row.findViewById(R.id.settings);
            holder.onOff = (SMRobotoTextView) row.findViewById(R.id.on_off);
            // Captured once per inflated row from the layout's own text color so that recycled
            // rows can be reset in the else branch below.
            holder.defaultColors = holder.settingsName.getTextColors();
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        holder.settingsName.setText(settingsList.get(position));
        if (settingsList.get(position).equals(context.getResources().getString(R.string.push_notification))) {
            holder.settingsName.setTextColor(getContext().getResources().getColor(R.color.calypso));
            holder.onOff.setVisibility(View.VISIBLE);
            setOnOff(holder.onOff);
        } else if (settingsList.get(position).equals(context.getResources().getString(R.string.delete_my_account))) {
            holder.settingsName.setTextColor(getContext().getResources().getColor(R.color.geraldine_red));
            holder.onOff.setVisibility(View.GONE);
        } else {
            // A recycled view may still carry the calypso or red tint from an earlier row, so the
            // default colors are restored here.
            holder.settingsName.setTextColor(holder.defaultColors);
            holder.onOff.setVisibility(View.GONE);
        }

        return row;
    }

    public void setOnOff(SMRobotoTextView onOffText) {
        /*
         On Off Status: "on" if this device has any notification type enabled
         in any notification preference, otherwise "off".
        */
        String phoneUUID = DeviceClientImpl.getDeviceClient().getUUID();
        // The scan returns at the first match; with no preferences or no matching device it falls
        // through to the off text.
        for (NotificationPreference pref : PreferenceManager.getInstance().getNotificationPreferenceList()) {
            for (NotificationPreference.Device d : (pref.destinationPreferences.devices)) {
                if (d.uuid.equals(phoneUUID) && d.notificationTypes.size() > 0) {

                    onOffText.setText(context.getResources().getText(R.string.on));
                    return;
                }
            }
        }
        onOffText.setText(context.getResources().getText(R.string.off));
    }


    private class ViewHolder {
        SMRobotoTextViewBold settingsName;
        SMRobotoTextView onOff;
        ColorStateList defaultColors;


    }
}
