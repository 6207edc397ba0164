package com.beltetro.infocenter.attendance;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.beltetro.infocenter.BaseFragmentActivity;
import com.beltetro.infocenter.R;
import com.beltetro.safearrivalservices.webapi.model.Student;

import java.util.List;

/**
 * Reports a new absence: the student is picked in AbsenceStudentFragment, then the absence is
 * filled in AbsenceDetailFragment, which returns RESULT_OK with the created Absence under
 * NEW_ABSENCE.
 */
public class AddAbsenceActivity extends BaseFragmentActivity
{
    public static final String ABSENCE_STUDENT_LIST = "Absence_Student_List";
    public static final int ADD_ABSENCE_INTENT = 5011;
    public static final String NEW_ABSENCE = "New_Absence";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_absence);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Up goes back one step: from the form to the student list, from the list out of here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        if (savedInstanceState == null)
        {
            AbsenceStudentFragment studentFragment = new AbsenceStudentFragment();
            studentFragment.setStudentList((List<Student>) getIntent().getSerializableExtra(ABSENCE_STUDENT_LIST));
            studentFragment.setNavigation(this);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, studentFragment)
                    .commit();
        }
    }
}
