/*
 * Turns each Enrollment into a contact_detail_item row showing its section, the first listed
 * user's name with dial and email shortcuts, the last grade and a block of detail lines. Each part
 * is set to GONE when its data is null or empty. Every call inflates a new view, so visibility
 * changes and appended detail text stay within one row. Taps start the phone dialer or an email
 * chooser through the adapter's context.
 */
package com.beltetro.infocenter.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.webapi.models.contacts.Enrollment;
import com.beltetro.infocenterservices.webapi.models.contacts.User;

import java.util.List;
import java.util.Set;

/**
 * Adapter Class for ClassScheduleAdapter
 */
public class ClassScheduleAdapter extends ArrayAdapter<Enrollment> {

    private Set<String> details;
    private List<Enrollment> classScheduleList;

    public ClassScheduleAdapter(Activity context, int resource, List<Enrollment> classSchedule) {
        super(context, resource, classSchedule);
        classScheduleList = classSchedule;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Enrollment classSchedule = getItem(position);
        LayoutInflater mInfater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = mInfater.inflate(R.layout.contact_detail_item, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.callIcon = (SMFontAwesomeTextView) view.findViewById(R.id.call_icon);
        holder.emailIcon = (SMFontAwesomeTextView) view.findViewById(R.id.email_icon);
        holder.sectionId = (SMRobotoTextViewBold) view.findViewById(R.id.section_id);
        holder.userName = (SMRobotoTextView) view.findViewById(R.id.user_name);
        holder.grade = (SMRobotoTextView) view.findViewById(R.id.last_grade);
        holder.detail = (SMRobotoTextView) view.findViewById(R.id.class_detail);

        // With a null sectionId the label keeps the text it was inflated with.
        if (classSchedule.sectionId != null) {
            holder.sectionId.setText(classSchedule.sectionId);
        }

        // Only the first user of the enrollment is shown; when the list is null or empty, the
        // name, call and email views are all hidden.
        if (classSchedule.users != null && classSchedule.users.size() > 0) {
            final User user = classSchedule.users.get(0);

            if (user.displayName != null && !user.displayName.isEmpty()) {
                holder.userName.setVisibility(View.VISIBLE);
                holder.userName.setText(user.displayName);
            } else holder.userName.setVisibility(View.GONE);

            if (user.phone != null && !user.phone.isEmpty()) {
                holder.callIcon.setVisibility(View.VISIBLE);
                // The listener captures this row's user, so a tap opens the dialer prefilled with
                // "tel:" plus that phone number; ACTION_DIAL does not place the call.
                holder.callIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + user.phone));
                        getContext().startActivity(intent);
                    }
                });
            } else holder.callIcon.setVisibility(View.GONE);

            if (user.email != null && !user.email.isEmpty()) {
                holder.emailIcon.setVisibility(View.VISIBLE);
                holder.emailIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A mailto URI with ACTION_SENDTO narrows the choices to email apps, and
                        // the chooser with a null title lets the user pick one each time.
                        Uri.Builder uriBuilder = Uri.parse("mailto:" + user.email).buildUpon();
                        Uri uri = uriBuilder.build();
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        getContext().startActivity(Intent.createChooser(intent, null));
                    }
                });
            } else holder.emailIcon.setVisibility(View.GONE);
        } else {
            holder.userName.setVisibility(View.GONE);
            holder.callIcon.setVisibility(View.GONE);
            holder.emailIcon.setVisibility(View.GONE);
        }

        if (classSchedule.descriptiveGrade != null && !classSchedule.descriptiveGrade.isEmpty()) {
            // The line is the localized last_grade label, one space, then the descriptive grade.
            holder.grade.setText(getContext().getResources().getString(R.string.last_grade) + " " + classSchedule.descriptiveGrade);
            holder.grade.setVisibility(View.VISIBLE);
        } else holder.grade.setVisibility(View.GONE);

        if (classSchedule.details != null && !classSchedule.details.isEmpty()) {
            // Each entry with a non-empty value adds one "key: value" line, so a map {Room=12,
            // Teacher=""} yields only "Room: 12\n"; the view is made visible as soon as one line
            // is added. Line order follows the map's key set iteration.
            for (String key : details = classSchedule.details.keySet()) {
                String value = classSchedule.details.get(key);
                if (value != null && !value.isEmpty()) {
                    holder.detail.setVisibility(View.VISIBLE);
                    holder.detail.append(key + ": " + value + "\n");
                }
            }
        } else holder.detail.setVisibility(View.GONE);
        return view;
    }

    /**
     * Holds the looked-up row views for a single getView call; each call creates a new holder
     * alongside its new view.
     */
    private class ViewHolder {
        SMFontAwesomeTextView emailIcon;
        SMFontAwesomeTextView callIcon;
        SMRobotoTextViewBold sectionId;
        SMRobotoTextView userName;
        SMRobotoTextView grade;
        SMRobotoTextView detail;
    }
}
