/*
 * View model for the add-phone form. It extends PhoneViewModel with the district's
 * NotificationPreference and a bindable consent flag. Its formatter updates the inherited validity
 * flag after each edit. getConsentStatus turns the flag into the enum name sent with addPhone.
 * alreadyExistsPhoneNumber looks for the entered number among the preference's phones.
 */
package com.beltetro.infocenter.preferences;

import android.text.Editable;

import androidx.databinding.Bindable;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.contacts.PhoneViewModel;
import com.beltetro.infocenter.ui.IEditText;
import com.beltetro.infocenter.ui.SMPhoneNumberEditTextFormatter;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

import java.lang.ref.WeakReference;
import java.util.List;

public class AddPhoneViewModel extends PhoneViewModel {

    public static final String TAG = AddPhoneViewModel.class.getName();
    private NotificationPreference notificationPreference;
    /**
     * Starts false, so the status is "no" until the user sets consent.
     */
    private boolean consentGiven = false;

    /**
     * alreadyExistsPhoneNumber needs districtPreference to be non-null; AddPhoneActivity closes
     * when it finds no preference.
     */
    public AddPhoneViewModel(String title, NotificationPreference districtPreference) {
        super(title);
        this.notificationPreference = districtPreference;
    }

    public NotificationPreference getNotificationPreference() {
        return notificationPreference;
    }

    public void setNotificationPreference(NotificationPreference notificationPreference) {
        this.notificationPreference = notificationPreference;
    }

    @Bindable
    public boolean getConsentGiven() {
        return consentGiven;
    }

    public void setConsentGiven(boolean consentGiven) {
        this.consentGiven = consentGiven;
        // Notifies data binding so views bound to consentGiven refresh.
        notifyPropertyChanged(BR.consentGiven);
    }

    @Override
    public SMPhoneNumberEditTextFormatter getPhoneNumberFormatter(IEditText editText) {
        return new SMPhoneNumberEditTextFormatter(new WeakReference<>(editText)) {

            @Override
            public void afterTextChanged(Editable s) {
                // The superclass handles the edit first, so validity is computed from the text as
                // it stands afterwards.
                super.afterTextChanged(s);
                AddPhoneViewModel.this.setIsValid(AddPhoneViewModel.this.isValidPhoneNumber());
            }
        };
    }

    public String getConsentStatus() {
        // For example, consentGiven true yields the name of the yes constant, and false yields the
        // name of no.
        return consentGiven ? NotificationPreference.ConsentStatusTypeConstant.yes.name() : NotificationPreference.ConsentStatusTypeConstant.no.name();
    }

    public boolean alreadyExistsPhoneNumber() {

        String phoneToMatch = getPhone();

        boolean found = false;
        List<NotificationPreference.Phone> phoneList = notificationPreference.getDestinationPreferences().getPhones();
        for (NotificationPreference.Phone phone : phoneList) {
            // Stored numbers go through filterPhoneNumber before comparison while getPhone() is
            // used as is. The loop stops at the first match; an empty list gives false.
            if (phoneToMatch.equals(filterPhoneNumber(phone.phone))) {
                found = true;
                break;
            }
        }

        return found;
    }
}
