// Stands in for androidx.databinding.adapters.ViewBindingAdapter (databinding-adapters): the
// android:background setter.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
