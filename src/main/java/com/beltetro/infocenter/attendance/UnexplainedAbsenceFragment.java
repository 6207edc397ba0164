/*
 * Lists the unexplained absences held by AttendanceManager under today's date, and opens an
 * absence's detail screen when its row is tapped. initialize builds an adapter over
 * unexplainedEventList. onResume refills that same list object from the manager and notifies the
 * adapter, and when the list is empty it pops this screen a moment later. onItemClick reads the
 * tapped entry from the same list, so it relies on the rows keeping the list's order.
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
import android.widget.TextView;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.safearrivalservices.webapi.model.Absence;
import com.beltetro.safearrivalservices.webapi.model.AbsenceDate;
import com.beltetro.safearrivalservices.webapi.model.OrganizationSettings;
import com.beltetro.safearrivalservices.webapi.model.StudentEventDetail;
import com.beltetro.smcommon.collection.CollectionUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UnexplainedAbsenceFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    public static int LIST_UNEXPLAINED_ABSENCE = 5010;
    public static final String TAG = UnexplainedAbsenceFragment.class.getName();
    private ListView unexplainedAbsenceListView;
    private StudentEventListViewAdapter adapter;
    private LinearLayout linearLayout;
    /**
     * Created once in initialize and after that only cleared and refilled; the same object is
     * given to the adapter and indexed by onItemClick.
     */
    private List<StudentEventDetail> unexplainedEventList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        linearLayout = (LinearLayout) inflater.inflate(R.layout.student_event_listview_layout, container, false);
        setTitle(R.string.unexplained_absences);
        TextView dateTextView = linearLayout.findViewById(R.id.student_event_date);
        // The pattern gives the full weekday name, the abbreviated month name and the unpadded day
        // of month, in the default locale.
        DateFormat format = new SimpleDateFormat("EEEE, MMM d");
        dateTextView.setText(format.format(new Date()));
        initialize();
        return linearLayout;
    }

    private void initialize()
    {
        unexplainedEventList = new ArrayList<>();
        adapter = new StudentEventListViewAdapter(getActivity(), R.layout.student_event_listview_layout, unexplainedEventList);
        unexplainedAbsenceListView = linearLayout.findViewById(R.id.student_event_listview);
        unexplainedAbsenceListView.setOnItemClickListener(this);
        // The ListView shows this empty view whenever the adapter reports no rows; its text is set
        // just below.
        unexplainedAbsenceListView.setEmptyView(linearLayout.findViewById(R.id.empty_view));
        TextView errorMessageTextView = linearLayout.findViewById(R.id.empty_text);
        errorMessageTextView.setText(getResources().getString(R.string.no_unexplained_Absence));
        unexplainedAbsenceListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        StudentEventDetail eventDetail = unexplainedEventList.get(position);
        // The cast to Absence below is made only for absence-type events; taps on any other event
        // type do nothing.
        if (eventDetail != null && eventDetail.isAbsenceEventType())
        {
            Absence absence = (Absence) eventDetail.getEventData();
            AbsenceDetailFragment absenceDetailFragment = new AbsenceDetailFragment();
            absenceDetailFragment.setAbsence(absence);
            // Absence types and organization settings are both looked up for the absence's
            // student, the latter by matching the student's customer id.
            absenceDetailFragment.setAbsenceTypes(AttendanceManager.getInstance().getAttendanceSettings().getAbsenceTypeList(absence.getStudent()));
            absenceDetailFragment.setAbsenceDetailType(AbsenceDetail.TypeConstant.unexplainedAbsence);
            absenceDetailFragment.setOrganizationSettings(CollectionUtils.getItem(AttendanceManager.getInstance().getAttendanceSettings().getOrganizationSettings(), OrganizationSettings.findByCustomerId(absence.getStudent().getCustomerId())));
            // With a navigation host the change goes through it; otherwise the detail replaces
            // this fragment in the container and is put on the back stack so Back returns here.
            if (navigation != null)
            {
                navigation.onFragmentChanged(absenceDetailFragment, true);
            } else
            {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, absenceDetailFragment)
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The list is rebuilt on every resume, so it matches the manager's list each time,
        // including after returning from the detail screen.
        unexplainedEventList.clear();
        List<Absence> unexplainedAbsenceList = AttendanceManager.getInstance().getUnexplainedAbsenceList();
        for (Absence absence : unexplainedAbsenceList)
        {
            AbsenceDate startDate = absence.getAbsenceDate(Absence.AbsenceDateTypeConstant.startDate);
            // Each absence becomes one event dated by its start date, with the absence kept as the
            // event data that onItemClick casts back.
            StudentEventDetail event = new StudentEventDetail(absence.getStudent(), absence.getAbsenceDescription(), StudentEventDetail.TypeConstant.UNEXPLAINED_ABSENCE, startDate.getDate(), absence);
            unexplainedEventList.add(event);
        }
        if (unexplainedEventList.isEmpty())
        {
            // With no entries the screen removes itself; the pop is posted 100 ms later on this
            // thread's looper instead of being done inside onResume.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (navigation != null)
                        navigation.onFragmentPop();
                    else
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            }, 100);
        }
        adapter.notifyDataSetChanged();
    }
}
