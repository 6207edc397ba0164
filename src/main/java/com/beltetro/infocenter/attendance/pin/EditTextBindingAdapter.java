/*
 * A static helper that adds the given TextWatcher to the given EditText, alongside any watchers it
 * already has.
 */
package com.beltetro.infocenter.attendance.pin;

import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextBindingAdapter
{
    public static void bindTextWatcher(EditText pinEditText, TextWatcher textWatcher)
    {
        pinEditText.addTextChangedListener(textWatcher);
    }
}
