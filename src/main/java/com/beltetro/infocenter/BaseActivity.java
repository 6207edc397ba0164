/*
 * Routes feedback for every activity built on it to the window's content view. Events reach it
 * through EventBus only between onResume and onPause. Error callbacks from IErrorListener arrive
 * the same way. Each one becomes a snackbar, an alert dialog or the progress overlay. On each
 * registerSticky, the most recent sticky event of each handled type is delivered again. Back
 * presses go to the registered fragments, in the order they were added, before the default
 * handling runs.
 */
package com.beltetro.infocenter;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetro.infocenter.ui.ProgressOverlay;
import com.beltetro.infocenter.ui.SMAlertDialogArgs;
import com.beltetro.infocenter.ui.SMFeedback;
import com.beltetro.smcommon.event.AlertEvent;
import com.beltetro.smcommon.event.ApiCallEnd;
import com.beltetro.smcommon.event.ApiCallStart;
import com.beltetro.smcommon.event.ErrorEvent;
import com.beltetro.smcommon.exception.BaseError;
import com.beltetro.smcommon.exception.IErrorListener;
import com.beltetro.smcommon.exception.SMError;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's activities. While resumed it is registered (sticky) on the EventBus, so
 * subclasses' onEvent methods fire, AlertEvents are shown as alert dialogs, errors as snackbars
 * (an error with a listener as a dialog whose OK runs it), and API calls posted with a progress
 * flag show the window's progress overlay.
 */
public class BaseActivity extends AppCompatActivity implements IErrorListener {
    /**
     * Kept in the order added. A listener added twice is asked twice, and remove drops only its
     * first occurrence.
     */
    private final List<IFragment> backPressedListeners = new ArrayList<>();
    /**
     * Created on first use by getProgressOverlay and kept for the activity's lifetime.
     */
    private ProgressOverlay progressOverlay;

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so each resume registers only once and nothing
        // is delivered while paused.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    public void addBackPressedListener(IFragment listener) {
        backPressedListeners.add(listener);
    }

    public void removeBackPressedListener(IFragment listener) {
        backPressedListeners.remove(listener);
    }

    /**
     * @return true when every listener lets the default back handling go on.
     */
    public boolean notifyBackPressedListeners() {
        // Iterates over a copy, so a listener that adds or removes listeners inside onBackPressed
        // does not break the loop. The first listener that returns false stops the loop, and the
        // later listeners are not asked.
        for (IFragment listener : new ArrayList<>(backPressedListeners)) {
            if (!listener.onBackPressed()) {
                return false;
            }
        }
        return true;
    }

    public void showMessage(String message) {
        new SMFeedback(findViewById(android.R.id.content)).showSnackbar(message);
    }

    public void showAlert(Context context, AlertEvent alertEvent) {
        // The null listener gives a dialog whose OK only closes it.
        showAlert(alertEvent, null);
    }

    private void showAlert(AlertEvent alertEvent, DialogInterface.OnClickListener onClickListener) {
        new SMFeedback(findViewById(android.R.id.content)).showAlertDialog(
                new SMAlertDialogArgs(alertEvent, getString(android.R.string.ok), onClickListener));
    }

    @Override
    public void onError(BaseError error) {
        new SMFeedback(findViewById(android.R.id.content)).showSnackbarWithError(error);
    }

    @Override
    public void onError(SMError error) {
        new SMFeedback(findViewById(android.R.id.content)).showSnackbar(error);
    }

    @Override
    public void onError(SMError error, DialogInterface.OnClickListener onClickListener) {
        // The alert has no title, and the error's message is its body.
        showAlert(new AlertEvent(null, error.getMessage()), onClickListener);
    }

    public void onEventMainThread(AlertEvent alertEvent) {
        showAlert(this, alertEvent);
    }

    public void onEventMainThread(ErrorEvent errorEvent) {
        onError(errorEvent.getError());
    }

    public void onEventMainThread(ApiCallStart apiCallStart) {
        // Only calls flagged for progress show the overlay.
        if (apiCallStart.isShowProgress()) {
            getProgressOverlay().showProgress();
        }
    }

    public void onEventMainThread(ApiCallEnd apiCallEnd) {
        // Hides on every call end, including calls that never showed it.
        getProgressOverlay().hideProgress();
    }

    /**
     * Lazy, so activities that never get an API call event never build an overlay.
     */
    private ProgressOverlay getProgressOverlay() {
        if (progressOverlay == null) {
            progressOverlay = new ProgressOverlay(getWindow());
        }
        return progressOverlay;
    }
}
