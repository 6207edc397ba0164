/*
 * An ArrayAdapter that draws one PIN-settings row per Student. Each row binds the student and the
 * shared view model into a data-binding layout, then shows an initials circle, a PIN masked as
 * "####" with a reveal toggle, an enable checkbox and an edit icon. Checkbox changes and edit
 * clicks are passed to the StudentListAdapterListener supplied by the owner. The binding is stored
 * in the row's tag, so a recycled row reuses it instead of being inflated again.
 */
package com.beltetro.infocenter.attendance.pin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.StudentItemBinding;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.safearrivalservices.webapi.model.Student;

import java.util.List;

public class StudentListAdapter extends ArrayAdapter<Student>
{
    private List<Student> studentList;
    private StudentListAdapterListener studentListAdapterListener;

    /**
     * These fields are overwritten on every getView call, so they only ever point at the widgets
     * of the row bound most recently. The listeners below capture locals and the row's own
     * student, not these fields.
     */
    private CheckBox
            pinEnableCheckbox,
            togglePin;
    private ImageView
            editPin;

    /**
     * The same view model instance is bound into every row, and the fragment that creates this
     * adapter holds it too.
     */
    private PinSettingsViewModel pinSettingsViewModel;

    /**
     * The objects list backs the ArrayAdapter, so when the owner edits a student in it and calls
     * notifyDataSetChanged, getView runs again with the new values.
     */
    public StudentListAdapter(Activity context, int layoutResourceId, List<Student> objects,
                              StudentListAdapterListener studentListAdapterListener, PinSettingsViewModel pinSettingsViewModel)
    {
        super(context, layoutResourceId, objects);
        this.studentList = objects;
        this.studentListAdapterListener = studentListAdapterListener;
        this.pinSettingsViewModel = pinSettingsViewModel;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view;
        StudentItemBinding studentItemBinding;
        final Student student = getItem(position);
        // A null convertView means a new row must be inflated through data binding. A recycled row
        // already carries its binding in the tag that is set just before returning.
        if (convertView == null)
        {
            studentItemBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.student_item, parent, false);
            view = studentItemBinding.getRoot();
        }
        else
        {
            // This cast relies on the setTag call at the end of every earlier getView having
            // stored the binding on the row.
            studentItemBinding = (StudentItemBinding)convertView.getTag();
            view = convertView;
        }
        // The row is rebound on every call so that layout expressions see this position's student
        // and not the one a recycled row showed before.
        studentItemBinding.setStudent(student);
        studentItemBinding.setViewModel(pinSettingsViewModel);

        ((SMColorizedCircle)view.findViewById(R.id.person_initial)).setText(student.getInitials(), student.getPersonId());
        pinEnableCheckbox = (CheckBox) view.findViewById(R.id.pin_enable);
        editPin = (ImageView) view.findViewById(R.id.edit_pin);
        final SMRobotoTextView pin = (SMRobotoTextView) view.findViewById(R.id.pin);
        togglePin = (CheckBox) view.findViewById(R.id.toggle_pin);

        // The shared view model holds the flag of the first student, whichever row is bound.
        pinSettingsViewModel.setHasSafeArrivalPin(getItem(0).getHasSafearrivalPin());
        // The PIN is masked again on every bind, so a recycled row never keeps a PIN that was
        // revealed for a different student.
        pin.setText(String.format(getContext().getString(R.string.your_pin), "####"));
        // The old listener is removed before setChecked(false). Otherwise, resetting a recycled
        // row would fire the previous row's listener and write that student's PIN into this row.
        togglePin.setOnCheckedChangeListener(null);
        togglePin.setChecked(false);
        togglePin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    // The listener reveals the PIN of the student captured for this bind, not of
                    // whatever the row shows later.
                    pin.setText(String.format(getContext().getString(R.string.your_pin), student.getPinValue()));
                }
                else
                {
                    pin.setText(String.format(getContext().getString(R.string.your_pin), "####"));
                }
            }
        });

        // The listener is removed before the checkbox is set from the model. Otherwise setChecked
        // would call pinStatusChanged, and the owner would send an update request just because a
        // row was drawn.
        pinEnableCheckbox.setOnCheckedChangeListener(null);
        pinEnableCheckbox.setChecked(student.getSafearrivalPinEnabled());
        pinEnableCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The owner may change the student's flag, for example rolling it back after a
                // failed request, and call notifyDataSetChanged. That reruns this method and
                // redraws the checkbox from the model.
                studentListAdapterListener.pinStatusChanged(student, isChecked);
            }
        });

        editPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentListAdapterListener.pinButtonClicked(student);
            }
        });
        // The binding is stored so the next recycle of this row can take it from the tag.
        view.setTag(studentItemBinding);
        return view;
    }

    /**
     * Callbacks that the adapter's owner implements to handle row actions.
     */
    public interface StudentListAdapterListener
    {
        public void pinStatusChanged(Student student, boolean isChecked);
        public void pinButtonClicked(Student student);
    }
}
