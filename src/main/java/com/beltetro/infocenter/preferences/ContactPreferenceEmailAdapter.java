/*
 * Adapter that lists a notification preference's emails. Each row shows the address, plus an icon
 * that is enabled only when that email has at least one notification type. Recycled rows are
 * reused through a ViewHolder kept in the view tag.
 */
package com.beltetro.infocenter.preferences;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.util.Utils;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

import java.util.List;

/**
 * Array adapter for the email addresses of a notification preference.
 */

public class ContactPreferenceEmailAdapter extends ArrayAdapter<NotificationPreference.Email> {

    public ContactPreferenceEmailAdapter(Activity context, int resource, List<NotificationPreference.Email> emails) {
        // The list goes to ArrayAdapter, so getCount and getItem come from it.
        super(context, resource, emails);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View view, @NonNull ViewGroup parent) {

        View row;
        ViewHolder viewHolder;

        // Fetched before the row is prepared, since both the text and the icon state depend on it.
        final NotificationPreference.Email email = getItem(position);

        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewHolder = new ViewHolder();
            row = layoutInflater.inflate(R.layout.email_pref_item, parent, false);
            viewHolder.email = (SMRobotoTextView) row.findViewById(R.id.email);
            viewHolder.emailIcon = (SMFontAwesomeTextView) row.findViewById(R.id.email_icon);
            row.setTag(viewHolder);
        } else {
            row = view;
            viewHolder = (ViewHolder) row.getTag();
        }

        viewHolder.email.setText(email.email);

        // Both branches are needed because a recycled row may still carry the previous item's icon
        // state. For example, an email with an empty type list is shown with a disabled icon.
        if (email.getNotificationTypes().size() == 0) {
            Utils.disableIcon(viewHolder.emailIcon);
        } else {
            Utils.enableIcon(viewHolder.emailIcon);
        }
        return row;
    }

    /**
     * Caches the row's two child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        SMRobotoTextView email;
        SMFontAwesomeTextView emailIcon;
    }
}
