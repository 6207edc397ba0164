/*
 * A LinearLayout that inflates the icon_tab layout into itself and keeps references to its icon
 * and heading children. Callers then set the glyph, its size and the label through this class.
 * Every constructor runs init, so the setters work as soon as the object exists.
 */
package com.beltetro.infocenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.beltetro.infocenter.R;

/**
 * Custom Icon Tab: Icon View + Text View inside Linear Layout
 */

public class SMIconTab extends LinearLayout {

    private SMFontAwesomeTextView icon;
    private SMRobotoTextView textView;

    public SMIconTab(Context context) { super(context); init(); }
    public SMIconTab(Context context, @Nullable AttributeSet attrs) { super(context, attrs); init(); }
    public SMIconTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(); }

    /**
     * The string is shown as is in the Font Awesome typeface of the icon child.
     */
    public void setIcon(String iconHex) { icon.setText(iconHex); }
    public void setText(String text) {
        textView.setText(text);
    }
    public void setIconSize(float size) { icon.setTextSize(size); }

    private void init() {
        // With this view as root, the layout's children are attached directly to it. The casts
        // below throw if the icon or heading ids hold views of other types.
        inflate(getContext(), R.layout.icon_tab, this);
        icon = (SMFontAwesomeTextView) findViewById(R.id.icon);
        textView = (SMRobotoTextView) findViewById(R.id.heading);
    }
}
