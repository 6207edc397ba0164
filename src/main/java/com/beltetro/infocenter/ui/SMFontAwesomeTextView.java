/*
 * A TextView that applies the FONTAWESOME asset typeface from each constructor, so its text
 * renders as glyphs from that icon font. setFont is the CustomFontView hook, and the static
 * getFontFace gives other code the same font.
 */
package com.beltetro.infocenter.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SMFontAwesomeTextView extends TextView implements CustomFontView {
    public static final String FONTAWESOME = "fonts/fontawesome-webfont.ttf";

    public SMFontAwesomeTextView(Context context) {
        super(context);
        setFont();
    }

    public SMFontAwesomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public SMFontAwesomeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    @Override
    public void setFont() {
        // In the layout editor preview the asset is not loaded, so the editor shows the default
        // typeface.
        if (isInEditMode()) return;
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), FONTAWESOME));
    }

    /**
     * Builds a fresh Typeface from assets on each call; this class keeps no cached copy.
     */
    public static Typeface getFontFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), FONTAWESOME);
    }
}
