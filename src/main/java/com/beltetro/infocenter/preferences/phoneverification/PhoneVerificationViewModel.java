/*
 * Holds the state of the verification-code screen: the phone, the title, the delivery-mode and
 * verify flags, and the code being typed. It exposes bindable code, phone and validity values for
 * data binding. A code counts as valid only when it has exactly four characters, and the
 * TextWatcher it hands out keeps the code and the isValid binding current as the user types.
 */
package com.beltetro.infocenter.preferences.phoneverification;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.databinding.Bindable;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.viewmodel.ViewModel;

public class PhoneVerificationViewModel extends ViewModel {
    private String title;
    private NotificationPreference.Phone phone;

    private String code;

    /**
     * Acts as a cache that isValidCode overwrites on every call; getIsValid recomputes it rather
     * than reading the stored value.
     */
    private boolean isValid=false;
    private boolean isPhoneSms=false;
    /**
     * When true, PhoneVerificationFragment requests a code as soon as its view is created.
     */
    private boolean verifyPhone=false;

    public PhoneVerificationViewModel(NotificationPreference.Phone phone, String title) {
        this.phone=phone;
        this.title=title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Bindable
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;

        notifyPropertyChanged(BR.code);
    }

    public boolean isPhoneSms() {
        return isPhoneSms;
    }

    public void setPhoneSms(boolean phoneSms) {
        isPhoneSms = phoneSms;
    }

    public boolean isVerifyPhone() {
        return verifyPhone;
    }

    public void setVerifyPhone(boolean verifyPhone) {
        this.verifyPhone = verifyPhone;
    }

    @Bindable
    public NotificationPreference.Phone getPhone() {
        return phone;
    }

    public void setPhone(NotificationPreference.Phone phone) {
        this.phone=phone;
    }

    @Bindable
    public boolean getIsValid() {
        return isValidCode();
    }

    public void setIsValid(boolean valid) {
        this.isValid=valid;

        notifyPropertyChanged(BR.isValid);
    }

    @Bindable
    public TextWatcher getCodeTextWatcher() {
        // Each call returns a new watcher; it writes code directly, skipping setCode's BR.code
        // notification, and then notifies BR.isValid through setIsValid.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                code=editable.toString();

                setIsValid(isValidCode());
            }
        };
    }

    /**
     * For example, "123" and "12345" give false and "1234" gives true; a null code returns false
     * before its length is read.
     */
    public boolean isValidCode() {
        // a valid code has exactly four characters
        if(code==null || code.isEmpty() || code.length()!=4) {
            isValid=false;
        } else {
            isValid=true;
        }

        return isValid;
    }
}
