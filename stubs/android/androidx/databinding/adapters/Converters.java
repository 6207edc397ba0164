// Stands in for androidx.databinding.adapters.Converters (databinding-adapters): the conversion of a
// colour int to a Drawable where a layout binds a colour to a background.
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {

    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
