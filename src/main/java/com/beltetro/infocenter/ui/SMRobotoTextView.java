/*
 * A TextView that sets the Roboto Light asset typeface from each constructor. In the layout editor
 * preview the default typeface is kept instead. Each instance loads the asset itself.
 */
package com.beltetro.infocenter.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SMRobotoTextView extends TextView {
    public SMRobotoTextView(Context context) {
        super(context);
        setFont();
    }

    public SMRobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    public SMRobotoTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setFont();
    }

    private void setFont() {
        if(!isInEditMode()) { //HACK:: Android doesn't allow to set custom font view in the edit time
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
            setTypeface(font);
        }
    }
}
