package com.beltetro.infocenter.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in the Roboto-Light asset font, like SMRobotoTextView. It is an IEditText, so the
 * phone number formatter can work on it.
 */
public class SMRobotoEditText extends EditText implements IEditText {
    public SMRobotoEditText(Context context) {
        super(context);
        setFont();
    }

    public SMRobotoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    private void setFont() {
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf"));
        }
    }
}
