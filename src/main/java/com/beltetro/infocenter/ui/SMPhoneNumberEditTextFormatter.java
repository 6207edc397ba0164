/*
 * A text watcher that rewrites a phone field into the "(XXX) XXX-XXXX" shape as the user types.
 * beforeTextChanged records how many characters sit after the cursor and whether the edit removes
 * text. afterTextChanged strips non-digits, rebuilds the text and puts the cursor back at the same
 * distance from the end. Its own setText re-enters afterTextChanged, so editedFlag lets that
 * nested call pass once without formatting.
 */
package com.beltetro.infocenter.ui;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;

import java.lang.ref.WeakReference;

public class SMPhoneNumberEditTextFormatter extends PhoneNumberFormattingTextWatcher {
    public static final String TAG = SMPhoneNumberEditTextFormatter.class.getName();
    private final boolean DEBUG = false;
    /**
     * 14 is the length of the full pattern with ten digits.
     */
    private final int MAX_LENGTH = 14;
    private int cursorComplement;
    private boolean isBackSpace = false;
    /**
     * The field is read through get() on every event, so the referenced view must still exist
     * while it is being edited.
     */
    private WeakReference<IEditText> weakEditText;
    /**
     * Set true just before this watcher's own setText, then cleared by the nested call that
     * setText triggers.
     */
    private boolean editedFlag = false;

    public SMPhoneNumberEditTextFormatter(WeakReference<IEditText> _weakEditText) {
        weakEditText = _weakEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // First get the count of the characters after the cursor
        this.cursorComplement = s.length() - this.weakEditText.get().getSelectionStart();
        // We are in the middle of two positions and if the next is less means we are deleting a character...
        if (count > after)
            this.isBackSpace = true;
        else
            this.isBackSpace = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Formatting works on digits only, so existing brackets, spaces and dashes are dropped and
        // rebuilt each time.
        String phone = s.toString().replaceAll("[^\\d]", "");        //Remove characters

        if (!this.editedFlag) {
            // Deletions are never reformatted, so a user can remove a bracket or dash without it
            // being reinserted at once. Input with fewer than 3 digits is left as typed.
            if (phone.length() >= 6 && !this.isBackSpace) {
                this.editedFlag = true;
                // For example, digits 5551234567 become "(555) 123-4567", which is exactly 14
                // characters.
                String phoneComplete = "(" + phone.substring(0, 3) + ") " + phone.substring(3, 6) + "-" + phone.substring(6);
                int length = phoneComplete.length();
                // An eleventh digit gives "(555) 123-45678" (15 characters), so the last digit is
                // cut off.
                if (length > MAX_LENGTH) {
                    phoneComplete = phoneComplete.substring(0, MAX_LENGTH);   //Trunc last digit
                }
                this.weakEditText.get().setText(phoneComplete);
                // This keeps the cursor the same number of characters from the end as before the
                // edit. For example, a cursor at the end (complement 0) stays at the end.
                this.weakEditText.get().setSelection((this.weakEditText.get().getText().length() - this.cursorComplement));
            } else if (phone.length() >= 3 && !this.isBackSpace) {
                this.editedFlag = true;
                String phoneComplete = "(" + phone.substring(0, 3) + ") " + phone.substring(3);
                this.weakEditText.get().setText(phoneComplete);
                this.weakEditText.get().setSelection((this.weakEditText.get().getText().length() - this.cursorComplement));
            }
        } else
            this.editedFlag = false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
