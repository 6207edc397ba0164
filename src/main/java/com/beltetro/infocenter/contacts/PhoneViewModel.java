package com.beltetro.infocenter.contacts;

import android.text.Editable;
import android.view.View;

import androidx.databinding.Bindable;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.ui.IEditText;
import com.beltetro.infocenter.ui.SMPhoneNumberEditTextFormatter;
import com.beltetro.smcommon.viewmodel.ViewModel;

import java.lang.ref.WeakReference;

/**
 * View model for a phone entry form: the masked number as typed, its validity and the next and
 * cancel handlers.
 */
public class PhoneViewModel extends ViewModel {

    public static final String TAG = PhoneViewModel.class.getName();
    protected boolean isValid = false;
    protected String title;
    protected String maskedPhone;

    protected View.OnClickListener onNextClicked;
    protected View.OnClickListener onCancelClicked;

    public PhoneViewModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Bindable
    public String getMaskedPhone() {
        return maskedPhone;
    }

    public void setMaskedPhone(String maskedPhone) {
        this.maskedPhone = maskedPhone;
        notifyPropertyChanged(BR.maskedPhone);
    }

    @Bindable
    public boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
        notifyPropertyChanged(BR.isValid);
    }

    /**
     * A number is valid with exactly ten digits, e.g. "(555) 123-4567".
     */
    public boolean isValidPhoneNumber() {
        return getPhone().length() == 10;
    }

    /**
     * The digits of the typed number.
     */
    public String getPhone() {
        return filterPhoneNumber(maskedPhone);
    }

    public String filterPhoneNumber(String phone) {
        return phone == null ? "" : phone.replaceAll("[^\\d]", "");
    }

    /**
     * Formats the number as it is typed and rechecks its validity after every edit.
     */
    public SMPhoneNumberEditTextFormatter getPhoneNumberFormatter(IEditText editText) {
        return new SMPhoneNumberEditTextFormatter(new WeakReference<>(editText)) {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The binding has already written the typed text to maskedPhone.
                setIsValid(isValidPhoneNumber());
            }
        };
    }

    public void setOnNextClicked(View.OnClickListener onClickListener) {
        onNextClicked = onClickListener;
    }

    public View.OnClickListener onNextClicked() {
        return onNextClicked;
    }

    public void setOnCancelClicked(View.OnClickListener onClickListener) {
        onCancelClicked = onClickListener;
    }

    public View.OnClickListener onCancelClicked() {
        return onCancelClicked;
    }
}
