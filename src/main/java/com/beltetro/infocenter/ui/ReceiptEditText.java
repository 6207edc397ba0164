package com.beltetro.infocenter.ui;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * The text field of RecipientView. Its input connection is handed to the listener, which wraps
 * it to see deletions on an empty field.
 */
public class ReceiptEditText extends EditText {
    private final InputConnectionWrapperInterface listener;

    public interface InputConnectionWrapperInterface {
        InputConnection getInputConnection(InputConnection target);
    }

    public ReceiptEditText(Context context, InputConnectionWrapperInterface listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return listener.getInputConnection(super.onCreateInputConnection(outAttrs));
    }
}
