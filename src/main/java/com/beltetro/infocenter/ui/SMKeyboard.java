/*
 * Static helpers that show or hide the soft keyboard for an activity, aimed at whichever view
 * currently has focus.
 */
package com.beltetro.infocenter.ui;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SMKeyboard {

    public static void show(Activity activity){
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // With no focused view, a new unattached View is used instead.
        if(currentFocus == null) currentFocus = new View(activity);
        inputMethodManager.showSoftInput(currentFocus, 0);
    }

    public static void hide(Activity activity){
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if(currentFocus == null) currentFocus = new View(activity);
        // For an unattached View, getWindowToken returns null.
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }
}
