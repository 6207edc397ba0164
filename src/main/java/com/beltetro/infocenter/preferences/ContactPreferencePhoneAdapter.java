/*
 * Builds each row of a list of phone notification destinations and colours it by the phone's
 * active flag and consent status. It also shows an SMS badge when a matching SMS destination
 * exists. The list widget supplies phones through the base adapter, while the SMS entries sit in a
 * separate list given by the constructor or the setter. getView styles the SMS badge from the
 * matching SMS entries first. It then styles the call icon, background, number colour and status
 * label from the phone itself, so the phone's state decides the final background.
 */
package com.beltetro.infocenter.preferences;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.util.Utils;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

import java.util.ArrayList;
import java.util.List;

public class ContactPreferencePhoneAdapter extends ArrayAdapter <NotificationPreference.Phone> {

    /**
     * SMS destinations that each row searches by number; the setter swaps the whole list.
     */
    private List<NotificationPreference.Sms> contactSmsPrefList = new ArrayList<>();

    public ContactPreferencePhoneAdapter(Activity context, int layoutResourceId, List<NotificationPreference.Phone> contactCallPrefList,
        List<NotificationPreference.Sms> contactSmsPrefList) {
        super(context, layoutResourceId, contactCallPrefList);
        this.contactSmsPrefList = contactSmsPrefList;
    }

    /**
     * Only replaces the reference, so rows show the new list the next time the list widget asks
     * for them through getView.
     */
    public void setContactSmsPrefList(List<NotificationPreference.Sms> contactSmsPrefList) {
        this.contactSmsPrefList = contactSmsPrefList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        NotificationPreference.Phone phone = getItem(position);

        // Inflates a row only when no recycled one is offered, and keeps its child views in a
        // holder on the tag so later calls skip the lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.phone_pref_item, parent, false);
            holder = new ViewHolder();
            holder.cellBackground = convertView.findViewById(R.id.call_item);
            holder.inactiveLabel = convertView.findViewById(R.id.inactive_label);
            holder.phoneNumber = convertView.findViewById(R.id.phone);
            holder.callIcon = convertView.findViewById(R.id.call_icon);
            holder.smsIcon = convertView.findViewById(R.id.sms_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.phoneNumber.setText(Utils.formatPhoneNumber(phone.phone));
        // Hidden by default so a recycled row that showed a badge does not keep it when this phone
        // has no SMS match; an empty SMS list leaves it hidden.
        holder.smsIcon.setVisibility(View.GONE);

        // Matches by exact string equality of the raw numbers; if several entries match, each is
        // applied in list order and the last one's styling wins.
        for (NotificationPreference.Sms phone_sms : contactSmsPrefList) {
            if (phone.phone.equals(phone_sms.sms)) {
                if (!phone_sms.isActive()) {
                    holder.smsIcon.setVisibility(View.VISIBLE);
                    holder.cellBackground.setBackgroundResource(R.drawable.red_border);
                    holder.smsIcon.setBackgroundResource(R.drawable.circle_red);

                } else if ("pending".equals(phone.getConsentStatus())){
                    holder.smsIcon.setVisibility(View.VISIBLE);
                    holder.cellBackground.setBackgroundColor(Color.WHITE);
                    holder.smsIcon.setBackgroundResource(R.drawable.circle_red);
                    holder.smsIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                } else if ("no".equals(phone.getConsentStatus()) || "yes".equals(phone.getConsentStatus())) {
                    holder.smsIcon.setVisibility(View.VISIBLE);
                    // An SMS entry with no notification types gets a disabled badge, and one or
                    // more types enable it.
                    if (phone_sms.getNotificationTypes().size() == 0) {
                        Utils.disableIcon(holder.smsIcon);
                    } else {
                        Utils.enableIcon(holder.smsIcon);
                    }

                    holder.cellBackground.setBackgroundColor(Color.WHITE);
                    holder.phoneNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.calypso));
                }
            }
        }

        // Runs after the SMS loop and sets the background in every branch, so it overrides the SMS
        // styling. For example, an inactive SMS entry's red border turns white again when the
        // phone is active with status "yes". Every branch also sets the number colour and label
        // visibility, so a recycled row carries none of these over.
        if (!phone.isActive()) {
            holder.cellBackground.setBackgroundResource(R.drawable.red_border);
            holder.callIcon.setBackgroundResource(R.drawable.circle_red);
            holder.phoneNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.text_red));
            holder.inactiveLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.text_red));
            holder.inactiveLabel.setVisibility(View.VISIBLE);
            holder.inactiveLabel.setText(getContext().getResources().getString(R.string.inactive_until_verified));

            // An unverified number whose registry is unavailable shows the unavailable text in
            // place of the verify-first text.
            if (!phone.isRegistryAvailable()) {
                holder.inactiveLabel.setText(getContext().getResources().getString(R.string.phone_number_status_unavailable));
            }

        } else if ("pending".equals(phone.getConsentStatus())){
            holder.cellBackground.setBackgroundColor(Color.WHITE);
            holder.callIcon.setBackgroundResource(R.drawable.circle_red);
            holder.callIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            holder.phoneNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.geraldine_red));
            holder.inactiveLabel.setVisibility(View.GONE);

        } else if ("no".equals(phone.getConsentStatus()) || "yes".equals(phone.getConsentStatus())) {
            if (phone.getNotificationTypes().size() == 0){
                Utils.disableIcon(holder.callIcon);
            } else {
                Utils.enableIcon(holder.callIcon);
            }
            holder.cellBackground.setBackgroundColor(Color.WHITE);
            holder.inactiveLabel.setVisibility(View.GONE);
            holder.phoneNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.calypso));

        } else {
            holder.cellBackground.setBackgroundColor(Color.WHITE);
            holder.callIcon.setBackgroundResource(R.drawable.circle_red);
            holder.callIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            holder.phoneNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.geraldine_red));
            holder.inactiveLabel.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Views found once per inflated row and reused through the row's tag.
     */
    private class ViewHolder {
        RelativeLayout cellBackground;
        SMRobotoTextView phoneNumber;
        SMFontAwesomeTextView callIcon;
        SMFontAwesomeTextView smsIcon;
        TextView inactiveLabel;
    }
}
