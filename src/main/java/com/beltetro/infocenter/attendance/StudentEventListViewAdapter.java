/*
 * Binds StudentEventDetail items to rows that show the student's full name, initials circle,
 * school name and an event description. A row's views are looked up once, when it is first
 * inflated, and kept in a ViewHolder stored as the view's tag. Later calls with a recycled view
 * read that holder back and only rebind the text.
 */
package com.beltetro.infocenter.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.util.Utils;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.safearrivalservices.webapi.model.StudentEventDetail;

import java.util.List;

public class StudentEventListViewAdapter extends ArrayAdapter<StudentEventDetail> {

    public StudentEventListViewAdapter(Context context, int resource, List<StudentEventDetail> lstView) {
        super(context, resource, lstView);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        StudentEventDetail studentEventDetail = getItem(position);
        Student student = studentEventDetail.getStudent();

        // Only a freshly inflated row gets a holder, so any view passed back in must be one this
        // adapter inflated and tagged.
        if (view == null) {

            LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflator.inflate(R.layout.student_event_item, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.studentName = (TextView)view.findViewById(R.id.contact_name);
            viewHolder.studentInitial = (SMColorizedCircle) view.findViewById(R.id.letter);
            viewHolder.schoolName = (TextView)view.findViewById(R.id.school_name);
            viewHolder.description = (TextView)view.findViewById(R.id.reason_textview);
            viewHolder.descLabel = (TextView)view.findViewById(R.id.reason_label);

            if(studentEventDetail.getEventType().equals(StudentEventDetail.TypeConstant.UNEXPLAINED_ABSENCE)) {
                viewHolder.description.setTextColor(getContext().getResources().getColor(R.color.geraldine_red));
            } else {
                viewHolder.description.setTextColor(getContext().getResources().getColor(R.color.calypso));
            }

            view.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder)view.getTag();
        holder.studentName.setText(student.getFirstName() + " " + student.getLastName());
        holder.schoolName.setText(student.getOrganizationName());

        // The person id goes to SMColorizedCircle together with the initials.
        holder.studentInitial.setText(student.getInitials(), student.getPersonId());

        // Absence events show a visible "Reason:" label followed by the event's description. Other
        // events hide the label and show a localized name for their event type instead. The
        // visibility is set on both branches because a recycled row may have hidden the label
        // before.
        if (studentEventDetail.isAbsenceEventType()) {
            holder.descLabel.setText(getContext().getResources().getString(R.string.reason) + ":");
            holder.descLabel.setVisibility(View.VISIBLE);
            holder.description.setText(studentEventDetail.getDescription());
        } else {
            holder.descLabel.setVisibility(View.GONE);
            holder.description.setText(Utils.getFriendlyStudentEventType(getContext(), studentEventDetail.getEventType()));
        }

        return view;
    }

    private class ViewHolder {
        SMColorizedCircle studentInitial;
        TextView studentName;
        TextView schoolName;
        TextView description;
        TextView descLabel;
    }
}
