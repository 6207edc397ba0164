/*
 * A TextView that applies the Roboto Regular asset typeface in bold style, but only from the
 * attribute constructor and not in the layout editor preview. Views built with the context-only
 * constructor keep the default font.
 */
package com.beltetro.infocenter.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SMRobotoTextViewBold extends TextView {
    public SMRobotoTextViewBold(Context context) {
        super(context);
    }

    public SMRobotoTextViewBold(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf");
            setTypeface(tf,Typeface.BOLD);
        }
    }
}
