/*
 * Click handler that dismisses the WebViewDialogFragment it was built with, whatever view was
 * clicked; it keeps no other state.
 */
package com.beltetro.infocenter.ui;

import android.view.View;

/**
 * Dismiss listener to dismiss the dialog.
 */
class DismissClickListener implements View.OnClickListener {
    final WebViewDialogFragment fragment;

    DismissClickListener(final WebViewDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.dismiss();
    }

}
