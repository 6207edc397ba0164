/*
 * A fragment that lists students in a ListView, with a header and a button footer, for managing
 * their safe-arrival PINs. initialize loads the district's notification preference and sets view
 * model flags from it and from the first student. It then attaches a StudentListAdapter whose
 * listener either sends an enable/disable request through AttendanceManager or opens
 * PinEntryFragment. The footer has its own masked PIN, reveal toggle and edit icon, all acting on
 * the first student. setPinSettingsViewModel has to be called before the view is created, and the
 * student list must not be empty.
 */
package com.beltetro.infocenter.attendance.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.PinSettingsButtonFooterBinding;
import com.beltetro.infocenter.databinding.PinSettingsStudentListBinding;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import retrofit2.Callback;

public class StudentListFragment extends BaseFragment
{
    private LinearLayout
            linearLayout,
            textHeader,
            buttonFooter;
    private ListView studentListView;
    private StudentListAdapter studentListAdapter;
    private ImageView editPin;
    private CheckBox togglePin;
    private SMRobotoTextView pin;
    private NotificationPreference preference;

    private PinSettingsViewModel pinSettingsViewModel;

    /**
     * This setter must run before onCreateView, because the layout binding and initialize both
     * dereference the view model.
     */
    public void setPinSettingsViewModel(PinSettingsViewModel pinSettingsViewModel)
    {
        this.pinSettingsViewModel = pinSettingsViewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        PinSettingsStudentListBinding pinSettingsStudentListBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.pin_settings_student_list, container, false);
        pinSettingsStudentListBinding.setPinSettingsViewModel(pinSettingsViewModel);

        // The root is kept in a field because initialize looks up the student ListView inside it.
        linearLayout = (LinearLayout) pinSettingsStudentListBinding.getRoot();

        initialize();

        return linearLayout;
    }

    private void initialize()
    {
        textHeader = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.pin_settings_header, null);

        PinSettingsButtonFooterBinding pinSettingsButtonFooterBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.pin_settings_button_footer, studentListView, false);
        pinSettingsButtonFooterBinding.setViewModel(pinSettingsViewModel);
        buttonFooter = (LinearLayout) pinSettingsButtonFooterBinding.getRoot();
        editPin = (ImageView) buttonFooter.findViewById(R.id.edit_pin);
        pin = (SMRobotoTextView) buttonFooter.findViewById(R.id.pin);
        togglePin = (CheckBox) buttonFooter.findViewById(R.id.toggle_pin);

        // A missing preference is only printed. In that case the preference field keeps whatever
        // value it already had.
        try
        {
            preference = PreferenceManager.getInstance().getNotificationPreferenceForDistrictId(pinSettingsViewModel.getDistrictId());
        }
        catch (PreferenceManager.NotificationPreferenceNotFound e)
        {
            e.printStackTrace();
        }
        pinSettingsViewModel.setHasGuardianDataModel(hasGuardianDataModel());
        // The flag comes from the first student, so an empty student list throws here.
        pinSettingsViewModel.setHasSafeArrivalPin(pinSettingsViewModel.getStudentList().get(0).getHasSafearrivalPin());

        studentListView = (ListView) linearLayout.findViewById(R.id.student_list);
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        studentListView.addHeaderView(textHeader);
        studentListView.addFooterView(buttonFooter);
        studentListAdapter = new StudentListAdapter(getActivity(), R.layout.student_item,
                pinSettingsViewModel.getStudentList(), new StudentListAdapter.StudentListAdapterListener() {
            @Override
            public void pinStatusChanged(final Student student, final boolean isChecked)
            {
                // The flag is set before the request is sent, so the checkbox keeps the new state
                // while the request is in flight.
                student.setSafearrivalPinEnabled(isChecked);
                // A request is sent when the student already has a PIN, or when PINs are being
                // turned off. For example, hasPin=false with checked=true opens PIN entry, while
                // hasPin=false with checked=false sends a request.
                if (student.getHasSafearrivalPin() || !isChecked)
                {
                    AttendanceManager.getInstance().updatePinEnableRequest(student, new SMCallback<Student>()
                    {
                        @Override
                        public void success(Student studentResponse, Callback response)
                        {
                            studentListAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void failure(SMError error)
                        {
                            // A failed request restores the previous flag and redraws the row, so
                            // the checkbox returns to its old state. The adapter detaches its
                            // listener before redrawing, so this does not trigger a second
                            // request.
                            student.setSafearrivalPinEnabled(!isChecked);
                            studentListAdapter.notifyDataSetChanged();
                            onError(error);
                        }
                    });
                }
                else
                {
                    // No request is sent in this case. Instead, the PIN entry screen is opened for
                    // this student.
                    pinButtonClicked(student);
                }
            }

            @Override
            public void pinButtonClicked(Student student)
            {
                // The entry screen gets this student and the change_pin title text.
                PinViewModel pinViewModel = new PinViewModel(student, getString(R.string.change_pin));
                PinEntryFragment pinEntryFragment = new PinEntryFragment();
                pinEntryFragment.setPinViewModel(pinViewModel);
                // The list is replaced in R.id.container and the transaction is added to the back
                // stack, so Back returns to the list.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, pinEntryFragment)
                        .addToBackStack(null)
                        .commit();
            }
        }, pinSettingsViewModel);
        studentListView.setAdapter(studentListAdapter);
        studentListAdapter.notifyDataSetChanged();
        // The footer PIN starts masked, the same way as the row PINs.
        pin.setText(String.format(getString(R.string.your_pin), "####"));
        togglePin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked){
                    // The footer reveals the PIN of the first student only.
                    pin.setText(String.format(getString(R.string.your_pin), pinSettingsViewModel.getStudentList().get(0).getPinValue()));
                }
                else
                {
                    pin.setText(String.format(getString(R.string.your_pin), "####"));
                }
            }
        });
        editPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer's edit icon opens PIN entry for the first student, in the same way as
                // the row edit icon.
                PinViewModel pinViewModel = new PinViewModel(pinSettingsViewModel.getStudentList().get(0), getString(R.string.change_pin));
                PinEntryFragment pinEntryFragment = new PinEntryFragment();
                pinEntryFragment.setPinViewModel(pinViewModel);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, pinEntryFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    /**
     * This reads the preference loaded in initialize, so it depends on that lookup having
     * succeeded.
     */
    public boolean hasGuardianDataModel()
    {
        return preference.settings.hasGuardianDataModel;
    }
}
