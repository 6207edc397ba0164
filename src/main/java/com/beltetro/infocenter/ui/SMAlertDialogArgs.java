/*
 * Holds what an alert dialog needs: the AlertEvent, the button texts and their click listeners.
 * The short constructor describes an OK-only dialog. The longer one also sets the cancel text and
 * listener and turns hasCancelButton on, so getHasCancelButton tells which constructor built it.
 */
package com.beltetro.infocenter.ui;

import android.content.DialogInterface;

import com.beltetro.smcommon.event.AlertEvent;

public class SMAlertDialogArgs {

    private AlertEvent alertEvent;
    private String textOkButton;
    private String textCancelButton;
    /**
     * Stays false with the OK-only constructor, whose cancel text and listener stay null.
     */
    private boolean hasCancelButton = false;
    private DialogInterface.OnClickListener okButtonListener;
    private DialogInterface.OnClickListener cancelButtonListener;

    public SMAlertDialogArgs(AlertEvent alertEvent, String textOkButton, DialogInterface.OnClickListener okButtonListener) {
        this.alertEvent = alertEvent;
        this.textOkButton = textOkButton;
        this.okButtonListener = okButtonListener;
    }

    public SMAlertDialogArgs(AlertEvent alertEvent, String textOkButton, DialogInterface.OnClickListener okButtonListener, String textCancelButton, DialogInterface.OnClickListener cancelButtonListener) {
        // Delegates first, so the OK fields are set the same way in both forms.
        this(alertEvent, textOkButton, okButtonListener);
        this.textCancelButton = textCancelButton;
        this.cancelButtonListener = cancelButtonListener;
        hasCancelButton = true;
    }

    public AlertEvent getAlertEvent() {
        return this.alertEvent;
    }

    public String getOkButtonText() {
        return this.textOkButton;
    }

    public String getCancelButtonText() {
        return this.textCancelButton;
    }

    /**
     * Checks if dialog has a cancel button.
     * @return true if dialog has cancel button otherwise, false.
     */
    public boolean getHasCancelButton() {
        return this.hasCancelButton;
    }

    public DialogInterface.OnClickListener getOkButtonListener() {
        return this.okButtonListener;
    }

    public DialogInterface.OnClickListener getCancelButtonListener() {
        return this.cancelButtonListener;
    }
}
