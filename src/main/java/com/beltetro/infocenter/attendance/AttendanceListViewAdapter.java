/*
 * Turns a flat list of student events into month header rows and event rows for a ListView.
 * getViewTypeCount and getItemViewType report one view type per StudentEventView.ViewType, so the
 * ListView only passes back a recycled row of the same kind, and getView can cast it and reuse it
 * without checking. Each event row shows the date, the student's first name and either the absence
 * description or a readable event type. Its colors switch to a red scheme when an absence status
 * is unexplained and editable.
 */
package com.beltetro.infocenter.attendance;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.util.Utils;
import com.beltetro.safearrivalservices.webapi.model.Absence;
import com.beltetro.safearrivalservices.webapi.model.AbsenceStatus;
import com.beltetro.safearrivalservices.webapi.model.StudentEventDetail;
import com.beltetro.safearrivalservices.webapi.model.StudentEventHeader;
import com.beltetro.safearrivalservices.webapi.model.StudentEventView;

import java.util.List;

public class AttendanceListViewAdapter extends ArrayAdapter<StudentEventView> {

    public AttendanceListViewAdapter(Context context, int resource, List<StudentEventView> lstView) {
        super(context, resource, lstView);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        StudentEventView studentEventView = getItem(position);

        // The item's own view type decides which subclass it is cast to, so a StudentEventView
        // whose view type does not match its class fails with a ClassCastException.
        if (getItemViewType(position) == StudentEventView.ViewType.HEADER.getValue()) {

            StudentEventHeader studentEventHeader = (StudentEventHeader)studentEventView;

            // A non-null view here was built from the header layout, because the ListView recycles
            // rows only within one view type.
            if (view == null) {
                view = inflater.inflate(R.layout.attendance_listview_header, parent, false);
            }

            TextView monthLabel = (TextView)view.findViewById(R.id.month_label);
            monthLabel.setText(studentEventHeader.getEventDateMonthName());
        } else {
            StudentEventDetail studentEventDetail = (StudentEventDetail)studentEventView;

            if (view == null) {
                view = inflater.inflate(R.layout.attendance_listview_cell_item, parent, false);
            }

            // The holder is filled again on every call and is not stored on the view, so each row
            // pays for all five findViewById lookups each time it is bound.
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.dayNumberLabel = (TextView)view.findViewById(R.id.date_day_number_label);
            viewHolder.dayNameLabel = (TextView)view.findViewById(R.id.date_day_name_label);
            viewHolder.studentNameLabel = (TextView)view.findViewById(R.id.student_name_label);
            viewHolder.absenceTypeLabel = (TextView)view.findViewById(R.id.absence_type_label);
            viewHolder.layoutAbsenceItem = (LinearLayout)view.findViewById(R.id.absence_item_layout);

            viewHolder.dayNumberLabel.setText(studentEventDetail.getDateDayNumber());
            viewHolder.dayNameLabel.setText(studentEventDetail.getDateDayName());
            viewHolder.studentNameLabel.setText(studentEventDetail.getStudent().getFirstName());

            String absenceTypeStr;
            int absenceItemBG;
            int absenceDayNumberLabelColorInt;
            int absenceDayNameLabelColorInt;
            int absenceLabelsColorInt;
            // Status stays null for non-absence events, which sends them to the default color
            // scheme below.
            AbsenceStatus status = null;

            Resources resources = getContext().getResources();
            // Only absence events carry an Absence as their event data; other event types are
            // shown through a localized name of the event type.
            if (studentEventDetail.isAbsenceEventType()) {
                Absence absence = (Absence)studentEventDetail.getEventData();
                status = absence.getStatus();
                absenceTypeStr = absence.getAbsenceDescription();
            } else {
                absenceTypeStr = Utils.getFriendlyStudentEventType(getContext(), studentEventDetail.getEventType());
            }

            viewHolder.absenceTypeLabel.setText(absenceTypeStr);

            // All three checks must hold for the warning scheme. For example, an unexplained
            // absence that can no longer be edited is drawn in the normal white and blue colors.
            if (status != null && status.getIsUnexplained() && status.getIsEditable()) {
                absenceItemBG = resources.getColor(R.color.warning_light_red);
                absenceDayNumberLabelColorInt = resources.getColor(R.color.warning_strong_red);
                absenceDayNameLabelColorInt = resources.getColor(R.color.warning_strong_red);
                absenceLabelsColorInt = resources.getColor(R.color.warning_med_red);
            } else {
                absenceItemBG = resources.getColor(R.color.white);
                absenceDayNumberLabelColorInt = resources.getColor(R.color.calypso);
                absenceDayNameLabelColorInt = resources.getColor(R.color.text_black);
                absenceLabelsColorInt = resources.getColor(R.color.text_blue);
            }

            // All five colors are set on both branches, so a recycled row never keeps the red
            // scheme from the item it showed before.
            viewHolder.layoutAbsenceItem.setBackgroundColor(absenceItemBG);
            viewHolder.dayNumberLabel.setTextColor(absenceDayNumberLabelColorInt);
            viewHolder.dayNameLabel.setTextColor(absenceDayNameLabelColorInt);
            viewHolder.studentNameLabel.setTextColor(absenceLabelsColorInt);
            viewHolder.absenceTypeLabel.setTextColor(absenceLabelsColorInt);
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // ListView sizes its pool of recycled views from this count, so it must cover every value
        // getItemViewType can return.
        return StudentEventView.ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires this to lie between zero and getViewTypeCount() minus one, so each
        // ViewType value must stay in that range.
        return getItem(position).getViewType().getValue();
    }

    private class ViewHolder {
        TextView dayNumberLabel;
        TextView dayNameLabel;
        TextView studentNameLabel;
        TextView absenceTypeLabel;
        TextView monthLabel;
        LinearLayout layoutAbsenceItem;
    }
}
