package com.beltetro.infocenter.ui;

/**
 * Interface that mimics the EditText API we use.
 */
public interface IEditText {
    /**
     * Code written against this interface works with any object offering this part of the EditText
     * API.
     */
    void setText(CharSequence text);
    CharSequence getText();
    void setSelection(int index);
    int getSelectionStart();
}
