/*
 * Shows the attendance events kept by the AttendanceManager singleton as a month-grouped list,
 * either for one student or for every student when none is set. The events are flattened into
 * eventViewList by inserting a header before each new month, and holiday and exam events are left
 * out. The adapter is then refilled from that list. The list is rebuilt when the view is created,
 * on every onResume (which also scrolls to today) and whenever the parent AttendanceFragment calls
 * updateStudentFilter. The fragment registers as the parent's listener in onResume and unregisters
 * in onStop. Tapping an absence row hands the Absence to the parent. The chosen student is saved
 * as JSON in the instance state and read back only when no student was set.
 */
package com.beltetro.infocenter.attendance;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.safearrivalservices.webapi.model.Absence;
import com.beltetro.safearrivalservices.webapi.model.AbsenceDate;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.safearrivalservices.webapi.model.StudentEventDetail;
import com.beltetro.safearrivalservices.webapi.model.StudentEventHeader;
import com.beltetro.safearrivalservices.webapi.model.StudentEventView;
import com.beltetro.smcommon.exception.SMError;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AttendanceListViewFragment extends BaseFragment implements AdapterView.OnItemClickListener,
                                                                        AttendanceFragment.AttendanceFragmentListener {
    public static final String TAG = AttendanceListViewFragment.class.getName();
    private static final String STUDENT_KEY = "Student_Key";

    private LinearLayout linearLayout;
    private AttendanceListViewAdapter adapter;
    private ListView attendanceListView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private Student student;

    /**
     * Holds the same rows in the same order as the adapter, because onItemClick and
     * scrollViewToDate treat a ListView position as an index into this list.
     */
    private List<StudentEventView> eventViewList = new ArrayList<StudentEventView>();

    public void setStudent(Student student) {
        this.student = student;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // The same key must be built in onCreateView, or the saved student is never found.
        String key = TAG + "-" + STUDENT_KEY;
        bundle.putString(key, new Gson().toJson(student));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated layout is kept in a field and built only once, so the list, adapter and
        // refresh listener survive the fragment's view being created again.
        if (linearLayout == null) {
            linearLayout = (LinearLayout)inflater.inflate(R.layout.attendance_listview, container, false);

            attendanceListView = (ListView) linearLayout.findViewById(R.id.attendance_listview);
            adapter = new AttendanceListViewAdapter(getContext(), R.layout.attendance_listview_cell_item, eventViewList);
            attendanceListView.setAdapter(adapter);
            attendanceListView.setEmptyView(linearLayout.findViewById(R.id.attendance_listview_empty_label));
            attendanceListView.setOnItemClickListener(this);

            swipeRefreshLayout = (SwipeRefreshLayout)linearLayout.findViewById(R.id.swipe_refresh_attendance);
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Only starts a refresh. The spinner is cleared later by updateStudentFilter
                    // or onParentError.
                    AttendanceManager.getInstance().refresh();
                }
            });

            // A student passed through setStudent takes precedence over the saved one. If neither
            // is present, the list shows every student's events.
            if(student == null && savedInstanceState != null) {

                String key = TAG + "-" + STUDENT_KEY;
                String json = savedInstanceState.getString(key);
                student = new Gson().fromJson(json, Student.class);
            }

            updateEventViewList(student);
        }
        // The kept view is still in the container it was last shown in (the parent's kept view);
        // it is taken out so the fragment manager can add it again.
        if (linearLayout.getParent() != null) ((ViewGroup) linearLayout.getParent()).removeView(linearLayout);

        return linearLayout;
    }

    private void updateEventViewList(Student student) {
        // The field is swapped before the adapter is refilled, so clicks and scrolling already
        // index the new rows.
        eventViewList = getEventViews(student);

        updateUI(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                adapter.addAll(eventViewList);
            }
        });
    }

    /**
     * Returns the event views for the given student, or for all students, grouped by month.
     * @param student - The student to filter by.
     * @return The list of event views.
     */
    private List<StudentEventView> getEventViews(Student student) {
        HashMap<Student, ArrayList<StudentEventDetail>> mapStudentEvents = AttendanceManager.getInstance().getMapStudentEvents();
        List <StudentEventDetail> studentEvents;
        if (student != null) {
            // A student with no entry in the map gives null, which convertToEventViews turns into
            // an empty list so that the empty label is shown.
            studentEvents = mapStudentEvents.get(student);
        } else {
            studentEvents = new ArrayList<>();
            for (List<StudentEventDetail> list : mapStudentEvents.values()) {
                studentEvents.addAll(list);
            }
        }
        return convertToEventViews(studentEvents);
    }

    private List<StudentEventView> convertToEventViews(List<StudentEventDetail> studentEvents) {
        List<StudentEventView> studentEventViews = new ArrayList<>();
        if (studentEvents != null) {
            // Sorting must come first, because a header is inserted whenever the month name
            // differs from the one before it. For example, sorted events on Jan 3, Jan 9 and Feb 2
            // give Jan header, Jan 3, Jan 9, Feb header, Feb 2.
            Collections.sort(studentEvents);
            String currentMonth = "";
            for (StudentEventDetail eventDetail : studentEvents) {
                // Holiday and exam events are skipped before the month check, so a month that
                // contains only holidays or exams gets no header.
                if(eventDetail.getEventType().equals(StudentEventDetail.TypeConstant.HOLIDAY)
                        || eventDetail.getEventType().equals(StudentEventDetail.TypeConstant.EXAM)) {
                    continue;
                }
                if (!currentMonth.equals(eventDetail.getEventDateMonthName())) {
                    studentEventViews.add(new StudentEventHeader(eventDetail.getEventDate()));
                    currentMonth = eventDetail.getEventDateMonthName();
                }
                studentEventViews.add(eventDetail);
            }
        }
        return studentEventViews;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AttendanceFragment)getParentFragment()).addFragmentListener(this);
        updateEventViewList(student);
        scrollViewToDate(new Date());
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AttendanceFragment)getParentFragment()).removeFragmentListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Header rows are ignored, and only absence rows are passed on to the parent.
        StudentEventView studentEventView = eventViewList.get(position);

        if (!(studentEventView instanceof StudentEventDetail)) {
            return;
        }

        StudentEventDetail studentEventDetail = (StudentEventDetail) studentEventView;

        if (studentEventDetail.isAbsenceEventType()) {
            Absence absence = (Absence) studentEventDetail.getEventData();
            ((AttendanceFragment)getParentFragment()).onAttendanceItemClicked(absence);
        }
    }

    @Override
    public void updateStudentFilter(Student student) {
        this.student = student;
        updateEventViewList(student);
        // Clears the spinner that a swipe refresh started, since this callback follows a change to
        // the data.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void scrollViewToDate(Date date) {
        if (eventViewList == null || eventViewList.size() <= 0) {
            return;
        }

        DateFormat dateFormat = AbsenceDate.getAbsenceDateFormatter();
        // The index counts each header and detail row until the first detail dated after the
        // target, then steps back one. With rows H, Jan 5, Jan 10, H, Feb 2 and a target of Jan
        // 20, the count reaches 4 at Feb 2 and becomes 3, the Feb header.
        int idxFound = 0;
        // Header rows and detail rows each add one until the first event
        // that falls after the given date.
        for (StudentEventView studentEventView : eventViewList) {
            if (!(studentEventView instanceof StudentEventDetail)) {
                idxFound++;
                continue;
            }
            StudentEventDetail studentEventDetail = (StudentEventDetail)studentEventView;
            if (studentEventDetail.getEventDateObj().after(date)) {
                //Subtract one because the date found came after the date that we were looking for.
                idxFound--;
                break;
            }
            idxFound++;
        }

        // If no event comes after the date, the count equals the size and is pulled back to the
        // last row. If the very first row is already later, the count of -1 is raised to 0.
        if (idxFound == eventViewList.size()) {
            idxFound -= 1;
        } else if (idxFound == -1) {
            idxFound = 0;
        }

        if (attendanceListView.getSelectedItemPosition() != idxFound) {
            attendanceListView.smoothScrollToPosition(idxFound);
            final int selectionPos = idxFound;
            // The smooth scroll only animates toward the row, and setSelection 100 ms later makes
            // sure the row ends up at the chosen position.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    attendanceListView.setSelection(selectionPos);
                }
            }, 100);
        }
    }

    @Override
    public void onParentError(SMError error) {
        swipeRefreshLayout.setRefreshing(false);
    }
}
