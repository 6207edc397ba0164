/*
 * Binds each Student to a contacts_item row, showing the full name, the initials circle and the
 * organization name. Rows are recycled: a new row is inflated and its child views are cached in a
 * ViewHolder stored as the row's tag, and a recycled convertView reuses that holder. Because of
 * that reuse, every field shown must be set again on each call.
 */
package com.beltetro.infocenter.attendance;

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
import com.beltetro.safearrivalservices.webapi.model.Student;

import java.util.List;

public class AbsenceStudentAdapter extends ArrayAdapter<Student> {

    /**
     * The same list reference the ArrayAdapter was given in the constructor.
     */
    private List<Student> studentList;

    private class ViewHolder {
        RelativeLayout contactItem;
        SMRobotoTextView personName;
        SMColorizedCircle personInitial;
        SMRobotoTextView schoolName;
        SMFontAwesomeTextView chevronIcon;
    }

    public AbsenceStudentAdapter(Activity context, int resourceId, List<Student> objects) {
        super(context, resourceId, objects);
        studentList = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Student student = getItem(position);
        ViewHolder viewHolder = null;

        // Inflated with attachToRoot false because the list adds the returned view itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.contacts_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.contactItem = (RelativeLayout) convertView.findViewById(R.id.contact_item);
            viewHolder.personName = (SMRobotoTextView) convertView.findViewById(R.id.contact_name);
            viewHolder.personInitial = (SMColorizedCircle) convertView.findViewById(R.id.letter);
            viewHolder.schoolName = (SMRobotoTextView) convertView.findViewById(R.id.detail);
            viewHolder.chevronIcon = (SMFontAwesomeTextView) convertView.findViewById(R.id.actionIcon);
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows carry the ViewHolder that was set as their tag when they were first
            // inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.schoolName.setText(student.getOrganizationName());
        // Forced visible on every bind, whatever state a recycled row was in.
        viewHolder.contactItem.setVisibility(View.VISIBLE);
        // Built from the first and last name joined by one space; for example, "First" and "Last"
        // give "First Last".
        viewHolder.personName.setText(student.getFirstName() + " " + student.getLastName());
        viewHolder.personInitial.setText(student.getInitials(), student.getPersonId());
        return convertView;
    }
}
