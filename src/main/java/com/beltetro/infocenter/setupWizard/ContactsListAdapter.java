/*
 * Adapter that binds each Person to a contacts row showing the full name, an initials circle and
 * an organization line. Each row view is inflated once and its child views are kept in a
 * ViewHolder stored as the view's tag, so recycled rows skip the findViewById lookups.
 */
package com.beltetro.infocenter.setupWizard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;

import java.util.List;

public class ContactsListAdapter extends ArrayAdapter<Person> {

    public ContactsListAdapter(Activity context, int resourceId, List<Person> items) {
        // Unlike SettingsAdapter, this passes the items list to ArrayAdapter, so getItem and the
        // row count come straight from it.
        super(context, resourceId, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Person person = getItem(position);
        View v = convertView;
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.contacts_item, parent, false);

            holder = new ViewHolder();
            holder.contactItem = (RelativeLayout) v.findViewById(R.id.contact_item);
            holder.personName = (SMRobotoTextView) v.findViewById(R.id.contact_name);
            holder.personInitial = (SMColorizedCircle) v.findViewById(R.id.letter);
            holder.schoolName = (SMRobotoTextView) v.findViewById(R.id.detail);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // The organization line is built from the district name that PreferenceManager holds for
        // the person's customer id.
        holder.schoolName.setText(person.getOrganizationName(PreferenceManager.getInstance().getDistrictName(person.getCustomerId())));
        // Set on every bind so a recycled row always shows its contact item.
        holder.contactItem.setVisibility(View.VISIBLE);
        holder.personName.setText(person.getFullName());
        holder.personInitial.setText(person.getInitials(), person.getPersonId());
        return v;
    }

    private class ViewHolder {
        RelativeLayout contactItem;
        SMRobotoTextView personName;
        SMColorizedCircle personInitial;
        SMRobotoTextView schoolName;
    }
}
