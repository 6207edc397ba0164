/*
 * Builds each row of the setup wizard's student list from a data-bound layout, showing the
 * student's initials in a colored circle and a PIN checkbox. getView inflates a binding only when
 * no recycled view is given and stores the binding as the view's tag, so later calls reuse it.
 * Checkbox toggles are forwarded, with the row's student, to the listener passed to the
 * constructor, so the host must supply one.
 */
package com.beltetro.infocenter.setupWizard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.WizardStudentItemBinding;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.safearrivalservices.webapi.model.Student;

import java.util.List;

public class SetupStudentListAdapter extends ArrayAdapter<Student> {

    /**
     * Overwritten on every getView call, so it only refers to the checkbox of the most recently
     * bound row.
     */
    private CheckBox pinEnableCheckbox;

    private StudentListAdapterListener studentListAdapterListener;

    public SetupStudentListAdapter(Activity activity, int resource, List<Student> students, StudentListAdapterListener listener) {
        super(activity, resource, students);

        studentListAdapterListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Student student = this.getItem(position);
        View view;
        WizardStudentItemBinding bindingItem;

        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());

            bindingItem = DataBindingUtil.inflate(layoutInflater, R.layout.wizard_student_item, parent, false);
            view = bindingItem.getRoot();
        }
        else {
            // Recycled rows come from this adapter, which sets the binding as the view's tag at
            // the end of every bind.
            bindingItem = (WizardStudentItemBinding) convertView.getTag();
            view = convertView;
        }

        bindingItem.setStudent(student);

        SMColorizedCircle initial = (SMColorizedCircle) view.findViewById(R.id.person_initial);

        initial.setText(student.getInitials(), student.getPersonId());
        
        pinEnableCheckbox = (CheckBox) view.findViewById(R.id.pin_enable);

        // A recycled view still carries the previous item's listener; clear it before setting the checked state.
        pinEnableCheckbox.setOnCheckedChangeListener(null);
        pinEnableCheckbox.setChecked(student.getSafearrivalPinEnabled());

        // The anonymous listener captures this call's final student, so a toggle reports the
        // student shown in this row, not a later item.
        pinEnableCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                studentListAdapterListener.pinStatusChanged(student, b);
            }
        });

        view.setTag(bindingItem);

        return view;
    }

    public interface StudentListAdapterListener {
        void pinStatusChanged(Student student, boolean isChecked);
    }
}
