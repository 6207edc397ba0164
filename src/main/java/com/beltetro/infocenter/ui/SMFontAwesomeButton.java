/*
 * A Button whose constructors each apply the typeface loaded from the FONTAWESOME asset, so its
 * text draws as icon glyphs from that font. setFont is the CustomFontView hook, and getFontFace
 * hands other views the same font.
 */
package com.beltetro.infocenter.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class SMFontAwesomeButton extends Button implements CustomFontView {
    public static final String FONTAWESOME = "fonts/fontawesome-webfont.ttf";

    public SMFontAwesomeButton(Context context) {
        super(context);
        setFont();
    }

    public SMFontAwesomeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public SMFontAwesomeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    @Override
    public void setFont() {
        // In the layout editor preview the asset is not loaded, so the button keeps its default
        // typeface there.
        if (isInEditMode()) return;
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), FONTAWESOME));
    }

    /**
     * Nothing is cached in this class, so each call goes back to the asset manager.
     */
    public static Typeface getFontFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), FONTAWESOME);
    }
}
