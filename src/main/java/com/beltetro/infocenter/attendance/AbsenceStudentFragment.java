/*
 * Lists students and, when one is tapped, creates a new Absence for that student. That absence
 * goes to an AbsenceDetailFragment in add mode, together with the student's absence types and the
 * matching organization settings from AttendanceManager. The caller provides the student list
 * through setStudentList before the view is created. When the fragment is recreated, the list
 * comes back from saved state as JSON instead. Taps that come too close together are dropped, so
 * one quick double tap opens only one detail fragment.
 */
package com.beltetro.infocenter.attendance;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.safearrivalservices.webapi.model.Absence;
import com.beltetro.safearrivalservices.webapi.model.AbsenceType;
import com.beltetro.safearrivalservices.webapi.model.OrganizationSettings;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.smcommon.collection.CollectionUtils;

import java.util.List;

public class AbsenceStudentFragment extends BaseFragment
{
    public static final String TAG = AbsenceStudentFragment.class.getCanonicalName();

    /**
     * Minimum gap between two handled taps. For example, with taps at 1000, 1400 and 1800 ms, only
     * the first is handled. Each gap is 400 ms, and every tap, even an ignored one, moves
     * mLastClickTime forward.
     */
    private static final long MIN_DELAY_MS = 500;
    private static final String STUDENT_LIST_KEY = "Student_List_Key";

    private LinearLayout linearLayout;
    private ListView studentListView;
    private AbsenceStudentAdapter adapter;
    private List<Student> studentList;
    /**
     * Starts at 0, so the first tap's difference from the current time is far above MIN_DELAY_MS
     * and that tap is handled.
     */
    private long mLastClickTime;

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The key is prefixed with TAG so it won't clash with keys that other fragments put in the
        // same bundle.
        String studentListKey = TAG + "-" + STUDENT_LIST_KEY;
        Gson gson = new Gson();
        String studentListJson = gson.toJson(studentList);
        outState.putString(studentListKey, studentListJson);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Restores only when setStudentList has not already supplied a list, so a list handed in
        // by the caller wins over the saved copy.
        if (studentList == null && savedInstanceState != null)
        {
            // restore
            String studentListKey = TAG + "-" + STUDENT_LIST_KEY;
            String studentListJson = savedInstanceState.getString(studentListKey);
            studentList = CollectionUtils.jsonToList(studentListJson, Student[].class);
        }

        linearLayout = (LinearLayout) inflater.inflate(R.layout.absence_student, container, false);

        getActivity().setTitle(R.string.excause_an_absence);

        // Has to come after inflation, because initialize looks up the list view inside
        // linearLayout.
        initialize();

        return linearLayout;
    }

    /**
     * The list must be set before onCreateView. The adapter is built from it once in initialize,
     * and setting it later does not rebuild the adapter.
     */
    public void setStudentList(List<Student> studentList)
    {
        this.studentList = studentList;
    }

    private void initialize()
    {
        adapter = new AbsenceStudentAdapter(getActivity(), R.layout.contacts_item, studentList);

        studentListView = (ListView) linearLayout.findViewById(R.id.absence_student_listview);
        studentListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        studentListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> unused, View view, int position, long id)
            {
                long prevClickTime = mLastClickTime;
                mLastClickTime = System.currentTimeMillis();
                if (mLastClickTime - prevClickTime < MIN_DELAY_MS)
                {
                    Log.d(TAG, "onClick Clicked too quickly: ignored");
                }
                else
                {
                    Student student = adapter.getItem(position);
                    // Absence types are looked up per student from the current attendance
                    // settings, so the detail screen offers only that student's types.
                    List<AbsenceType> absenceTypes = AttendanceManager.getInstance()
                            .getAttendanceSettings().getAbsenceTypeList(student);

                    Absence absence = new Absence();
                    absence.setStudent(adapter.getItem(position));

                    AbsenceDetailFragment absenceDetailFragment = new AbsenceDetailFragment();
                    absenceDetailFragment.setAbsence(absence);
                    absenceDetailFragment.setAbsenceTypes(absenceTypes);

                    absenceDetailFragment.setAbsenceDetailType(AbsenceDetail.TypeConstant.addAbsence);
                    // CollectionUtils.getItem picks, from the list of organization settings, the
                    // entry selected by findByOrganizationId for the tapped student's organization
                    // id.
                    absenceDetailFragment
                            .setOrganizationSettings(
                                    CollectionUtils
                                            .getItem(AttendanceManager.getInstance()
                                                    .getAttendanceSettings()
                                                    .getOrganizationSettings(),
                                                    OrganizationSettings
                                                            .findByOrganizationId(absence
                                                                    .getStudent()
                                                                    .getOrganizationId())));
                    navigation.onFragmentChanged(absenceDetailFragment, true);
                }
            }
        });
    }
}
