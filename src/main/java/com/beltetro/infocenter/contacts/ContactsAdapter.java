/*
 * Binds Person objects to contacts_item rows in a ListView, showing the full name, an initials
 * circle and the organization name resolved from the person's customer id. Row views are recycled
 * through a ViewHolder stored as the view tag, so each call rebinds every field. The withDetails
 * flag, true by default, decides whether the chevron may appear at all.
 */
package com.beltetro.infocenter.contacts;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;

import java.util.List;

public class ContactsAdapter extends ArrayAdapter<Person> {

    /**
     * When false, the chevron stays hidden on every row regardless of the person's data.
     */
    private boolean withDetails;

    public ContactsAdapter(Activity context, int resource, List<Person> contactItems) {
        this(context, resource, contactItems, true);
    }

    public ContactsAdapter(Activity context, int resource, List<Person> contactItems, boolean withDetails) {
        super(context, resource, contactItems);
        this.withDetails = withDetails;
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        SMColorizedCircle personInitial;
        SMRobotoTextView personName;
        SMRobotoTextView schoolName;
        RelativeLayout contactItem;
        SMFontAwesomeTextView chevronIcon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Person contact = getItem(position);
        ViewHolder holder;

        // A null convertView means no recycled row is available, so a fresh one is inflated and
        // its holder attached as the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.contacts_item, parent, false);
            holder = new ViewHolder();

            holder.contactItem = (RelativeLayout)convertView.findViewById(R.id.contact_item);
            holder.personName = (SMRobotoTextView)convertView.findViewById(R.id.contact_name);
            holder.personInitial = (SMColorizedCircle)convertView.findViewById(R.id.letter);
            holder.schoolName = (SMRobotoTextView)convertView.findViewById(R.id.detail);
            holder.chevronIcon = (SMFontAwesomeTextView)convertView.findViewById(R.id.actionIcon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Visibility is set in both branches because a recycled row may still carry the previous
        // person's state.
        if (contact.hasDataToDisplay() && withDetails) {
            holder.chevronIcon.setVisibility(View.VISIBLE);
        } else {
            holder.chevronIcon.setVisibility(View.GONE);
        }

        // The organization name shown depends on the district name stored for this contact's
        // customer id.
        holder.schoolName.setText(contact.getOrganizationName(PreferenceManager.getInstance().getDistrictName(contact.getCustomerId())));
        holder.contactItem.setVisibility(View.VISIBLE);

        holder.personName.setText(contact.getFullName());
        // The circle receives the person id alongside the initials.
        holder.personInitial.setText(contact.getInitials(), contact.getPersonId());

        return convertView;
    }
}
