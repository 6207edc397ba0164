/*
 * A TextView that applies the FONTMATERIAL asset typeface from each constructor, so its text
 * renders as glyphs from that icon font. setFont is the CustomFontView hook, and the static
 * getFontFace lets other code use the same font.
 */
package com.beltetro.infocenter.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SMFontMaterialTextView extends TextView implements CustomFontView {
    public static final String FONTMATERIAL = "fonts/MaterialIcons-Regular.ttf";

    public SMFontMaterialTextView(Context context) {
        super(context);
        setFont();
    }

    public SMFontMaterialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public SMFontMaterialTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    @Override
    public void setFont() {
        // In the layout editor preview no asset is loaded, so the view keeps the default typeface
        // there.
        if (isInEditMode()) return;
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), FONTMATERIAL));
    }

    /**
     * Builds a fresh Typeface from assets on each call; this class keeps no cached copy.
     */
    public static Typeface getFontFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), FONTMATERIAL);
    }
}
