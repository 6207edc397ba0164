/*
 * Holds the student being edited, a screen title, the PIN typed so far, and the save and cancel
 * listeners that PinEntryFragment supplies. The text watcher it hands out stores each edit in pin
 * and publishes validity through setIsValid, while getIsValid recomputes validity from pin on
 * every read.
 */
package com.beltetro.infocenter.attendance.pin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.Bindable;

import com.beltetro.infocenter.BR;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.smcommon.viewmodel.ViewModel;

public class PinViewModel extends ViewModel
{
    public static final String TAG = PinViewModel.class.getName();
    protected boolean isValid = false;
    protected String title;
    private Student student;
    protected String pin;

    protected View.OnClickListener onSaveClicked;
    protected View.OnClickListener onCancelClicked;

    public PinViewModel(Student student, String title)
    {
        this.student = student;
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public Student getStudent()
    {
        return student;
    }

    public void setStudent(Student student)
    {
        this.student = student;
    }

    @Bindable
    public String getStudentPin()
    {
        return pin;
    }

    public void setStudentPin(String pin)
    {
        this.pin = pin;
        notifyPropertyChanged(BR.studentPin);
    }


    @Bindable
    public boolean getIsValid()
    {
        return isValidPin();
    }

    public void setIsValid(boolean isValid)
    {
        this.isValid = isValid;
        notifyPropertyChanged(BR.isValid);
    }

    @Bindable
    public TextWatcher getPinTextWatcher()
    {
        return new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The field is written directly, so observers of studentPin are not notified; only
                // isValid is.
                pin = s.toString();
                setIsValid(isValidPin());
            }
        };
    }

    public void setOnSaveClicked(View.OnClickListener onClickListener)
    {
        onSaveClicked = onClickListener;
    }

    public View.OnClickListener onSaveClicked()
    {
        return onSaveClicked;
    }

    public void setOnCancelClicked(View.OnClickListener onClickListener)
    {
        onCancelClicked = onClickListener;
    }

    public View.OnClickListener onCancelClicked()
    {
        return onCancelClicked;
    }


    /**
     * Valid means exactly four characters of any kind. For example, null, an empty string and
     * "123" give false, while "1234" and "12a4" give true. The result is also stored in isValid.
     */
    public boolean isValidPin()
    {
        if (pin != null && !pin.isEmpty() && pin.length() == 4)
            isValid = true;
        else
            isValid = false;

        return isValid;
    }
}
