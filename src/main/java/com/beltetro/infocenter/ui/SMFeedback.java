/*
 * Wraps one anchor View to show snackbars and alert dialogs, keeping the most recent snackbar for
 * getSnackbar. The detail variants add a Details action that opens an alert dialog with a Close
 * button. showAlertDialog shows a given AlertEvent at most once, using its displayed flag, and
 * applies the light Roboto font to the message and positive button after the dialog is shown.
 */
package com.beltetro.infocenter.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.beltetro.infocenter.R;
import com.beltetro.smcommon.event.AlertEvent;
import com.beltetro.smcommon.exception.BaseError;
import com.beltetro.smcommon.exception.SMError;

public class SMFeedback {

    private View view;
    private Context context;
    private Snackbar snackbar;

    private AlertEvent visibleAlert = null;

    public static final String CONFLICT_EMAIL = "email";

    public SMFeedback(View view) {
        this.view = view;
        this.context = view.getContext();
    }

    public Snackbar getSnackbar() {
        return snackbar;
    }

    /**
     * Both SMError overloads only forward to showSnackbarWithError.
     */
    public void showSnackbarWithCallError(SMError smError) {
        showSnackbarWithError(smError);
    }

    public void showSnackbar(SMError smError) {
        showSnackbarWithError(smError);
    }

    /**
     * Shows the error's message for the short duration; with a null view nothing is shown.
     */
    public void showSnackbarWithError(final BaseError error) {
        if (view != null) {
            snackbar = Snackbar.make(view, error.getMessage(), Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }

    public void showSnackbar(final String message) {
        if (view != null) {
            snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    public void showSnackbarIndefinite(final String message) {
        if (view != null) {
            snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
        }
    }

    /**
     * Stays until dismissed; the Details action opens the full text in a dialog.
     */
    public void showSnackbar(final String message, final String detailMessage) {
        if (view != null) {
            snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
            String detailsText = context.getResources().getString(R.string.details);
            snackbar.setAction(detailsText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String closeText = context.getResources().getString(R.string.close);
                    // A new AlertEvent is built on each tap, so its displayed flag starts false
                    // and every tap can open a dialog.
                    showAlertDialog(new SMAlertDialogArgs(new AlertEvent(message, detailMessage), closeText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismisses only while the anchor view is still on screen.
                            if(null != dialog && view.isShown()) {
                                dialog.dismiss();
                            }
                            visibleAlert = null;
                        }
                    }));
                }
            });
        }
        snackbar.show();
    }

    public void showSnackbarDetail(final String message) {
        if(view != null) {
            snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
            String detailsText = context.getResources().getString(R.string.details);
            snackbar.setAction(detailsText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String closeText = context.getResources().getString(R.string.close);
                    // The title is empty here; the whole message becomes the dialog body.
                    showAlertDialog(new SMAlertDialogArgs(new AlertEvent("",message),closeText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(null != dialog && view.isShown()) {
                                dialog.dismiss();
                            }
                            visibleAlert = null;
                        }
                    }));
                }
            });
        }
        snackbar.show();
    }

    public void showAlertDialog(final SMAlertDialogArgs alertArgs) {
        final AlertEvent alert = alertArgs.getAlertEvent();
        // Showing the same AlertEvent again is a no-op, because the flag is set before the dialog
        // is built.
        if(alert.displayed) return;

        alert.displayed = true;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setMessage(alert.message).setTitle(alert.title);

        String okText = alertArgs.getOkButtonText();
        alertDialogBuilder.setPositiveButton(okText, alertArgs.getOkButtonListener());

        // A negative button is added only when the args ask for one.
        if (alertArgs.getHasCancelButton()) {
            String cancelText = alertArgs.getCancelButtonText();
            alertDialogBuilder.setNegativeButton(cancelText, alertArgs.getCancelButtonListener());
        }

        AlertDialog dialog = alertDialogBuilder.create();

        // The message view and buttons exist only after show, so the font is applied afterwards.
        dialog.show();
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        TextView textView = (TextView)dialog.findViewById(android.R.id.message);
        textView.setTypeface(font);
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setTypeface(font);
    }
}
