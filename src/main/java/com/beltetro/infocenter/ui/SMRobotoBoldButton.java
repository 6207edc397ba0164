/*
 * Button whose text uses the bundled Roboto-Regular asset font with the bold style applied on top
 * of the regular face.
 */
package com.beltetro.infocenter.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button in bold Roboto, like SMRobotoTextViewBold.
 */
public class SMRobotoBoldButton extends Button {
    public SMRobotoBoldButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Skipped in layout editor preview mode, so the font asset is only loaded at run time.
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            setTypeface(tf, Typeface.BOLD);
        }
    }
}
