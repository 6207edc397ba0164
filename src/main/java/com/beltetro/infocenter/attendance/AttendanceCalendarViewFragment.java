/*
 * Shows attendance events on a calendar for one student, or for all students when the filter is
 * null, as a child of AttendanceFragment. On each resume it registers with the parent as a
 * listener and builds a date-to-events map from AttendanceManager's per-student event lists. It
 * then passes the calendar update to updateUI. The parent calls updateStudentFilter to rebuild the
 * map and onParentError to stop the refresh spinner. Tapping a day either opens an absence
 * directly or lists that day's events in a dialog.
 */
package com.beltetro.infocenter.attendance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMCalendarDay;
import com.beltetro.infocenter.ui.SMCalendarView;
import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.safearrivalservices.webapi.model.Absence;
import com.beltetro.safearrivalservices.webapi.model.AbsenceDate;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.safearrivalservices.webapi.model.StudentEventDetail;
import com.beltetro.smcommon.exception.SMError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AttendanceCalendarViewFragment extends BaseFragment implements AttendanceFragment.AttendanceFragmentListener
{
    public static final String TAG = AttendanceCalendarViewFragment.class.getCanonicalName();

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linearLayout;
    protected SMCalendarView calendarView;
    protected Dialog dialogStudentEvent;
    private Student student;

    /**
     * Size of the color cycle for absence dots in R.array.contact_colors.
     */
    private int NUM_OF_COLORS = 9;

    public void setStudent(Student student)
    {
        this.student = student;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view and its listeners are built only on the first call. Later calls return the same
        // view, so the listeners aren't set again.
        if (linearLayout == null)
        {
            linearLayout = (LinearLayout) inflater.inflate(R.layout.attendance_calendarview, container, false);

            calendarView = (SMCalendarView) linearLayout.findViewById(R.id.attendance_smcalendarview);
            calendarView.setOnDayClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(final AdapterView<?> adapterView, View view, int position, long id)
                {
                    SMCalendarDay smCalendarDay = (SMCalendarDay) adapterView.getItemAtPosition(position);
                    if (smCalendarDay != null)
                    {
                        List<StudentEventDetail> studentEventList = new ArrayList<>();
                        StudentEventDetail studentEvent;

                        // Calendar events without a StudentEventDetail are skipped.
                        for (SMCalendarDay.Event event : smCalendarDay.eventList)
                        {
                            studentEvent = event.getStudentEvent();
                            if (studentEvent != null)
                            {
                                studentEventList.add(studentEvent);
                            }
                        }

                        // A day whose only event is an absence opens that absence through the
                        // parent. A day with, say, an exam and an absence gets the dialog. A day
                        // with no student events does nothing.
                        if (studentEventList.size() == 1 && studentEventList.get(0).isAbsenceEventType())
                        {
                            ((AttendanceFragment) getParentFragment())
                                    .onAttendanceItemClicked((Absence) studentEventList.get(0).getEventData());
                        }
                        else if (!studentEventList.isEmpty())
                        {
                            showStudentEventsDialog(studentEventList, smCalendarDay.calendarDate);
                        }
                    }
                }
            });

            // Bounds the calendar to the term only when AttendanceManager has a term date pair;
            // otherwise no limits are set.
            Pair<Date, Date> datePair = AttendanceManager.getInstance().getTermDatePair();
            if (datePair != null)
            {
                calendarView.setMinimumDate(datePair.first);
                calendarView.setMaximumDate(datePair.second);
            }

            swipeRefreshLayout = (SwipeRefreshLayout) linearLayout.findViewById(R.id.swipe_refresh_attendance);
            // Pulling to refresh asks AttendanceManager to reload. The spinner stops when the
            // parent later calls updateStudentFilter or onParentError.
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    AttendanceManager.getInstance().refresh();
                }
            });
        }

        // The kept view is still in the container it was last shown in (the parent's kept view);
        // it is taken out so the fragment manager can add it again.
        if (linearLayout.getParent() != null) ((ViewGroup) linearLayout.getParent()).removeView(linearLayout);
        return linearLayout;
    }

    /**
     * Builds the day's event list in a no-title dialog. The header shows the date in the default
     * locale, for example "Monday, Jan 5". Tapping an absence in the list dismisses the dialog and
     * opens the absence through the parent.
     */
    private void showStudentEventsDialog(final List<StudentEventDetail> studentEventList, Date calendarDate)
    {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout eventListviewLayout = (LinearLayout) layoutInflater.inflate(R.layout.student_event_listview_layout, null);

        TextView textClicked = (TextView) eventListviewLayout.findViewById(R.id.student_event_date);
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("EEEE, MMM d");
        textClicked.setText(dateTimeFormat.format(calendarDate));

        ListView eventListview = (ListView) eventListviewLayout.findViewById(R.id.student_event_listview);
        eventListview.setEmptyView(eventListviewLayout.findViewById(R.id.empty_view));
        eventListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Don't do anything if it's not an absence
                StudentEventDetail studentEvent = (StudentEventDetail) adapterView.getItemAtPosition(position);
                if (studentEvent == null || !studentEvent.isAbsenceEventType())
                {
                    return;
                }

                // dialogStudentEvent holds the dialog most recently shown, which is the one this
                // list sits in.
                dialogStudentEvent.dismiss();
                ((AttendanceFragment) getParentFragment())
                        .onAttendanceItemClicked((Absence) studentEvent.getEventData());
            }
        });

        StudentEventListViewAdapter adapter = new StudentEventListViewAdapter(getActivity(),
                R.layout.student_event_listview_layout, studentEventList);
        eventListview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        new AlertDialog.Builder(getContext()).setView(eventListviewLayout);
        dialogStudentEvent = new Dialog(getContext(), R.style.DialogNoTitleBar);
        dialogStudentEvent.setContentView(eventListviewLayout);
        dialogStudentEvent.show();
    }

    /**
     * With a student, only that student's list is used. If the map has no entry for the student,
     * the list is null and the calendar gets an empty map. Without a student, all lists are
     * concatenated. The map is built here and only the calendar update is passed to updateUI.
     */
    private void updateCalendarEventList(Student student)
    {
        final HashMap<Student, ArrayList<StudentEventDetail>> mapStudentEvents = AttendanceManager.getInstance().getMapStudentEvents();
        List<StudentEventDetail> studentEventList = new ArrayList<>();

        if (student != null)
        {
            studentEventList = mapStudentEvents.get(student);
        }
        else
        {
            for (List<StudentEventDetail> item : mapStudentEvents.values())
            {
                studentEventList.addAll(item);
            }
        }

        final HashMap<Date, List<SMCalendarDay.Event>> mapCalendarEvents =
                createMapCalendarEvents(studentEventList);

        updateUI(new Runnable()
        {
            @Override
            public void run()
            {
                calendarView.updateCalendarEvents(mapCalendarEvents);
                return;
            }
        });
    }

    /**
     * Groups the events by date for the calendar. Each event starts as a gray stroked HOLIDAY
     * circle. An exam becomes black, an unexplained absence becomes a red ALERT, and an absence
     * becomes a solid circle in its student's color. Any other type keeps the default. Within a
     * date, events keep the input order. A null list gives an empty map.
     */
    protected HashMap<Date, List<SMCalendarDay.Event>> createMapCalendarEvents(List<StudentEventDetail> studentEventList)
    {
        HashMap<Date, List<SMCalendarDay.Event>> mapCalendarEvents = new HashMap<Date, List<SMCalendarDay.Event>>();

        if (studentEventList == null)
        {
            return mapCalendarEvents;
        }

        SMCalendarDay.Event.TypeConstant eventType;
        int color, eventColor;
        SMCalendarDay.ShapeConstant shape;

        // Per-student colors for absence events
        TypedArray contactColors = getContext().getResources().obtainTypedArray(R.array.contact_colors);

        AbsenceDate.getAbsenceDateFormatter();

        Date calendarDate;
        for (StudentEventDetail studentEvent : studentEventList)
        {
            eventType = SMCalendarDay.Event.TypeConstant.HOLIDAY;
            color = ContextCompat.getColor(getContext(), R.color.medium_gray);
            shape = SMCalendarDay.ShapeConstant.circleStroke;

            // java.util.Date keys compare by exact millisecond value, so events share an entry
            // only when their Date objects are equal.
            calendarDate = studentEvent.getEventDateObj();

            if (studentEvent.getEventType().equals(StudentEventDetail.TypeConstant.EXAM))
            {
                eventType = SMCalendarDay.Event.TypeConstant.EXAM;
                color = ContextCompat.getColor(getContext(), R.color.text_black);
            }
            else if (studentEvent.getEventType()
                    .equals(StudentEventDetail.TypeConstant.UNEXPLAINED_ABSENCE))
            {
                eventType = SMCalendarDay.Event.TypeConstant.ALERT;
                color = getResources().getColor(R.color.geraldine_red);
            }
            else if (studentEvent.getEventType()
                    .equals(StudentEventDetail.TypeConstant.ABSENCE))
            {
                eventType = SMCalendarDay.Event.TypeConstant.EVENT;

                // The second parameter sets the default color if it's not found in the array
                color = ContextCompat.getColor(getContext(), R.color.lilac_purple);

                // The student's person id modulo NUM_OF_COLORS picks the array entry. For example,
                // id 23 gives index 5, and the lilac fallback applies when that entry isn't
                // defined.
                eventColor = contactColors
                        .getColor(studentEvent.getStudent().getPersonId() % NUM_OF_COLORS, color);
                color = eventColor;

                shape = SMCalendarDay.ShapeConstant.circleSolid;
            }

            SMCalendarDay.Event event =
                    new SMCalendarDay.Event(color, eventType, shape, studentEvent);
            if (mapCalendarEvents.containsKey(calendarDate))
            {
                mapCalendarEvents.get(calendarDate).add(event);
            }
            else
            {
                List<SMCalendarDay.Event> eventList = new ArrayList<>();
                eventList.add(event);
                mapCalendarEvents.put(calendarDate, eventList);
            }
        }

        contactColors.recycle();
        return mapCalendarEvents;
    }

    @Override
    public void onResume()
    {
        // Registers with the parent before rebuilding, so the parent's later filter and error
        // calls reach this fragment. The calendar is rebuilt with the current filter every time
        // the fragment resumes.
        super.onResume();
        ((AttendanceFragment) getParentFragment()).addFragmentListener(this);
        updateCalendarEventList(student);
    }

    @Override
    public void onStop()
    {
        // Unregistering in onStop, paired with onResume, keeps a stopped fragment from receiving
        // filter updates.
        super.onStop();
        ((AttendanceFragment) getParentFragment()).removeFragmentListener(this);
    }

    @Override
    public void updateStudentFilter(Student student)
    {
        // Kept so the next onResume rebuilds with the same filter.
        this.student = student;
        updateCalendarEventList(student);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void scrollViewToDate(Date date)
    {
        // Do nothing, as calendarView doesn't scroll to a date.
    }

    @Override
    public void onParentError(SMError smError)
    {
        // An error only stops the spinner; the calendar keeps the events it already shows.
        swipeRefreshLayout.setRefreshing(false);
    }
}
