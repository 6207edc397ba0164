package com.beltetro.infocenter.messages;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span that hands the tap to a listener with no arguments.
 */
public class ClickSpan extends ClickableSpan {

    private OnClickListener listener;

    public ClickSpan(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick();
        }
    }

    public interface OnClickListener {
        void onClick();
    }
}
