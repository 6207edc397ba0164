/*
 * Builds each row of the SMS destination list from a reused item layout, showing the formatted
 * number and styling the cell by the item's state. Child views are looked up once per inflated row
 * and cached in a ViewHolder tag, so recycled rows skip findViewById. Inactive items get red
 * styling and an explanatory label. Active items are styled by consent: a pending consent status
 * or the adapter-wide consentRequired flag gives a red icon on white. Otherwise the icon is
 * enabled or disabled by whether the item has any notification types.
 */
package com.beltetro.infocenter.preferences.phoneverification;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.util.Utils;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

import java.util.List;

/**
 * Adapter for the SMS phone number list view.
 */
public class ContactPreferenceSmsAdapter extends ArrayAdapter<NotificationPreference.Sms> {
    /**
     * Set once at construction; it applies to every active item whose consent status is not
     * "pending".
     */
    private boolean consentRequired;

    public ContactPreferenceSmsAdapter(Activity context, int layoutResourceId, List<NotificationPreference.Sms> contactCallPrefList, boolean consentRequired)
    {
        super(context, layoutResourceId, contactCallPrefList);
        this.consentRequired = consentRequired;
    }

    /**
     * Holds one row's child views, so getView looks them up only when it inflates a new row.
     */
    private class ViewHolder {
        RelativeLayout cellBackground;
        TextView inactiveLabel;
        SMRobotoTextView phoneNumber;
        SMFontAwesomeTextView callIcon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        NotificationPreference.Sms item = this.getItem(position);

        // A null convertView means there is no row to reuse; a reused row carries its holder in
        // the tag set below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sms_pref_item, parent, false);
            holder = new ViewHolder();

            holder.cellBackground = (RelativeLayout) convertView.findViewById(R.id.call_item);
            holder.inactiveLabel = (TextView) convertView.findViewById(R.id.inactive_label);
            holder.phoneNumber = (SMRobotoTextView) convertView.findViewById(R.id.phone);
            holder.callIcon = (SMFontAwesomeTextView) convertView.findViewById(R.id.call_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Because rows are recycled, each branch below sets the cell background and the label's
        // visibility, so a reused row does not keep the previous item's state.
        holder.phoneNumber.setText(Utils.formatPhoneNumber(item.sms));

        if (!item.isActive()) {
            holder.cellBackground.setBackgroundResource(R.drawable.red_border);
            holder.callIcon.setBackgroundResource(R.drawable.circle_red);
            holder.phoneNumber.setTextColor(getContext().getResources().getColor(R.color.text_red));
            holder.inactiveLabel.setTextColor(getContext().getResources().getColor(R.color.text_red));
            holder.inactiveLabel.setVisibility(View.VISIBLE);
            holder.inactiveLabel.setText(getContext().getResources().getString(R.string.inactive_until_verified));
            // This replaces the default inactive text, so the label shows exactly one of the two
            // messages.
            if(!item.isRegistryAvailable()){
                holder.inactiveLabel.setText(getContext().getResources().getString(R.string.phone_number_status_unavailable));
            }
        }
        else {
            // Calling equals on the constant copes with a null consent status, which falls through
            // to the consentRequired check.
            if ("pending".equals(item.getConsentStatus())){
                holder.cellBackground.setBackgroundColor(Color.WHITE);
                holder.callIcon.setBackgroundResource(R.drawable.circle_red);
                holder.callIcon.setTextColor(getContext().getResources().getColor(R.color.white));
                holder.phoneNumber.setTextColor(getContext().getResources().getColor(R.color.geraldine_red));
                holder.inactiveLabel.setVisibility(View.GONE);
            }
            else if (consentRequired) {
                holder.cellBackground.setBackgroundColor(Color.WHITE);
                holder.callIcon.setBackgroundResource(R.drawable.circle_red);
                holder.callIcon.setTextColor(getContext().getResources().getColor(R.color.white));
                holder.phoneNumber.setTextColor(getContext().getResources().getColor(R.color.geraldine_red));
                holder.inactiveLabel.setVisibility(View.GONE);
            } else {
                // An active number with an empty type list gets a disabled icon; one or more types
                // enable it.
                if(item.getNotificationTypes().size() == 0){
                    Utils.disableIcon(holder.callIcon);
                }
                else{
                    Utils.enableIcon(holder.callIcon);
                }
                holder.cellBackground.setBackgroundColor(Color.WHITE);
                holder.inactiveLabel.setVisibility(View.GONE);
                holder.phoneNumber.setTextColor(getContext().getResources().getColor(R.color.calypso));
            }
        }
        return convertView;
    }
}
