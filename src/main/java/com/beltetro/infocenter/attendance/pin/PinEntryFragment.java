/*
 * Lets the user type a new PIN for one student and saves it through AttendanceManager. The
 * PinViewModel must be passed in with setPinViewModel before the view is created, because
 * onCreateView binds it and reads its title. initializeLayout connects the EditText to the model's
 * text watcher and gives the model its cancel and save listeners. Save writes the PIN onto the
 * student, sends the update, and on success replaces this screen with the confirmation.
 */
package com.beltetro.infocenter.attendance.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.PinEntryViewLayoutBinding;
import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import retrofit2.Callback;

public class PinEntryFragment extends BaseFragment
{
    public static final String TAG = PinEntryFragment.class.getName();
    private RelativeLayout relativeLayout;
    private EditText etPin;
    private PinViewModel pinViewModel;
    private LinearLayout layoutPin;

    public void setPinViewModel(PinViewModel viewModel)
    {
        this.pinViewModel = viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        PinEntryViewLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.pin_entry_view_layout, container, false);
        binding.setViewModel(pinViewModel);
        relativeLayout = (RelativeLayout) binding.getRoot();
        setTitle(pinViewModel.getTitle());
        initializeLayout();
        return relativeLayout;
    }

    private void initializeLayout()
    {
        layoutPin = relativeLayout.findViewById(R.id.pin_text_layout);
        // Setting a click listener makes the layout clickable, so taps on it are consumed here
        // instead of reaching the views beneath it.
        layoutPin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Intentionally does nothing.
            }
        });

        etPin = relativeLayout.findViewById(R.id.pin_edittext);
        // getPinTextWatcher builds a new watcher on each call; this one copies every edit into the
        // model's pin and recomputes isValid.
        etPin.addTextChangedListener(pinViewModel.getPinTextWatcher());

        pinViewModel.setOnCancelClicked(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel returns to whatever is below this fragment on the back stack and leaves
                // the student's PIN unchanged.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        pinViewModel.setOnSaveClicked(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Save the pin
                final Student currentStudent = pinViewModel.getStudent();
                // The PIN is written onto the student before the request; a failed request puts the
                // old value back.
                final String oldPin = currentStudent.getPinValue();
                // getStudentPin is the last text the watcher saw, or null if nothing was typed.
                currentStudent.setPinValue(pinViewModel.getStudentPin());
                AttendanceManager.getInstance().updatePinRequest(currentStudent, new SMCallback<Student>()
                {
                    @Override
                    public void success(final Student student, Callback response)
                    {
                        // The reply may arrive after the fragment has left its activity; returning
                        // here avoids calling getActivity on a detached fragment.
                        if (!isAdded())
                        {
                            return;
                        }
                        PinSettingsConfirmationFragment confirmationFragment = new PinSettingsConfirmationFragment();
                        // PIN entry is popped and the confirmation takes its place on the back
                        // stack, so Close or Back from it returns to the PIN list, never to PIN entry.
                        getActivity().getSupportFragmentManager().popBackStack();
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, confirmationFragment)
                                .addToBackStack(null)
                                .commit();
                    }

                    @Override
                    public void failure(SMError error)
                    {
                        currentStudent.setPinValue(oldPin);
                        onError(error);
                    }
                });
            }
        });
    }

    /**
     * With true, the field becomes focusable and takes focus, and the soft keyboard is forced open
     * with the window panned rather than resized. With false, focus is cleared and the keyboard is
     * hidden from the field's window.
     */
    private void setEditTextFocus(boolean isFocused)
    {
        etPin.setCursorVisible(isFocused);
        etPin.setFocusable(isFocused);
        etPin.setFocusableInTouchMode(isFocused);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        if (isFocused)
        {
            etPin.requestFocus();
            if (imm != null)
            {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        } else
        {
            etPin.clearFocus();
            if (imm != null)
                imm.hideSoftInputFromWindow(etPin.getWindowToken(), 0);
        }
    }
}
