/*
 * Shows a text label inside a round drawable built with TextDrawable, colored either by an
 * explicit setColor value or by a palette entry picked from a position. The palette is a static
 * TypedArray shared by every instance. A static helper styles any instance's background as a
 * circle with a given fill and a gray stroke.
 */
package com.beltetro.infocenter.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.beltetro.infocenter.R;

public class SMColorizedCircle extends AppCompatImageView {
    /**
     * Each new instance recycles the previously obtained array and stores a fresh one, so all
     * instances read the most recent one.
     */
    public static TypedArray colors;
    /**
     * Palette length used for the modulo in setText.
     */
    int NUM_OF_COLORS = 9;

    private Context context;
    private String font = "fonts/Roboto-Light.ttf";
    /**
     * Zero means no color chosen yet.
     */
    private int colorId = 0;

    TextDrawable.IBuilder textDrawable;

    public SMColorizedCircle(Context context) {
        super(context);
        initialize(context);
    }

    public SMColorizedCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    protected void initialize(Context context){
        this.context = context;
        if (colors != null) {
            colors.recycle();
        }
        colors = context.getResources().obtainTypedArray(R.array.contact_colors);
    }

    public void setFont(String new_font){
        this.font = new_font;
    }

    public void setColor(int colorInt){
        this.colorId = colorInt;
    }

    public void setText(String text, int icon_pos){
        // The font is loaded from assets on every call.
        textDrawable = TextDrawable.builder().beginConfig().useFont(Typeface.createFromAsset(context.getAssets(), font)).endConfig().round();
        // Once a palette color is picked, colorId keeps it, so later calls with another icon_pos
        // reuse it. Example: icon_pos 11 selects entry 11 % 9 = 2.
        if (colorId == 0){
            colorId = colors.getColor(icon_pos % NUM_OF_COLORS, ContextCompat.getColor(context, R.color.lilac_purple));
        }
        super.setImageDrawable(textDrawable.build(text, colorId));
    }

    /**
     * Give the icon a circle background filled with the given color and a gray stroke
     */
    public static void initPagingIcon(Resources resources, SMColorizedCircle iconDocument, int resBackgroundColor) {
        // resBackgroundColor is a color resource id, resolved here; the drawable must hold a
        // GradientDrawable layer with id event_circle_shape.
        int eventStrokeWidth = (int) resources.getDimension(R.dimen.paging_icon_stroke_width);

        int eventStrokeColor = resources.getColor(R.color.medium_gray);
        int resEventBackground = R.drawable.event_circle_stroke;

        iconDocument.setBackground(resources.getDrawable(resEventBackground));
        Drawable background = iconDocument.getBackground();
        LayerDrawable layer = (LayerDrawable) background;
        GradientDrawable gradientDrawable = (GradientDrawable) layer.findDrawableByLayerId(R.id.event_circle_shape);
        gradientDrawable.setColor(resources.getColor(resBackgroundColor));
        gradientDrawable.setStroke(eventStrokeWidth, eventStrokeColor);
    }

}
