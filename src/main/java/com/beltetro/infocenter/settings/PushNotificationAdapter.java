package com.beltetro.infocenter.settings;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetro.deviceservices.device.webapi.DeviceClientImpl;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

import java.util.List;

/**
 * Displays Push Notification Types, when clicked enables or disables push notifications for that
 * type
 *
 */
public class PushNotificationAdapter extends ArrayAdapter<NotificationPreference.NotificationType>{

    private NotificationPreference preference;

    /**
     * Contructor.
     *
     * @param context Application context
     * @param textViewResourceId id given to the content view
     * @param notiTypeLIst List of notificationTypes
     */
    public PushNotificationAdapter(Activity context, int textViewResourceId,
                                   List<NotificationPreference.NotificationType> notiTypeLIst, NotificationPreference preference) {
        super(context, textViewResourceId, notiTypeLIst);
        this.preference = preference;
    }

    /**
     * Creates the adapter that populates the list view.
     *
     * @param position The position in the list of items.
     * @param convertView The view used to display information.
     * @param parent The parent ViewGroup.
     * @return The view to be displayed for the notification type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reads from the same list handed to the constructor, which is also the list the fragment
        // indexes on click.
        final NotificationPreference.NotificationType noti = this.getItem(position);
        ViewHolder holder;
        // Rows are recycled; the holder kept in the tag saves repeated findViewById calls on
        // reuse.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.push_notifications_item, parent, false);
                holder = new ViewHolder();
                holder.notiTypeItem = (LinearLayout) convertView.findViewById(R.id.type_item);
                holder.notiType = (SMRobotoTextViewBold) convertView.findViewById(R.id.type);
                holder.checkIcon = (TextView) convertView.findViewById(R.id.check);
                convertView.setTag(holder);
            }
        else{
            holder = (ViewHolder) convertView.getTag();
        }

            holder.notiType.setText(noti.name);
            // Every row is reset to the unchecked circle first, because a recycled view may still
            // show the check mark of another type.
            holder.checkIcon.setText(getContext().getResources().getString(R.string.circle));
            holder.checkIcon.setTextColor(getContext().getResources().getColor(R.color.light_gray));

            // The check state is read live from the shared preference for this device's UUID, so
            // notifyDataSetChanged after an update is enough to refresh the marks.
            if(preference.destinationPreferences.isDeviceEnabledForType(noti, DeviceClientImpl.getDeviceClient().getUUID())) {
                holder.checkIcon.setText(getContext().getResources().getString(R.string.check_icon));
                holder.checkIcon.setTextColor(getContext().getResources().getColor(R.color.conifer_green));
            }
        return convertView;
    }

    private class ViewHolder{
        LinearLayout notiTypeItem;
        SMRobotoTextViewBold notiType;
        TextView checkIcon;
    }

}
