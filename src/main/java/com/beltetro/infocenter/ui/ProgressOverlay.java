/*
 * Puts a window into a busy state by setting one or two overlay frames to half opacity and making
 * the window ignore touches, and reverses both on hide. With only a window, the frame is looked up
 * by the progress_overlay id; with both optional frames, those two are dimmed instead.
 * showProgress and hideProgress each pick the path the same way, then delegate to one of two
 * private overloads.
 */
package com.beltetro.infocenter.ui;

import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.beltetro.infocenter.R;

public class ProgressOverlay {
    private Window window;
    private FrameLayout busyFrame;
    private FrameLayout busyFrameProgressOverlay;

    /**
     * Leaves both frames null, so the window's progress_overlay view is always used.
     */
    public ProgressOverlay(Window window) {
        this(window, null, null);
    }

    //If you specify all the optional parameters then you can show progress with different FrameLayouts
    public ProgressOverlay(Window window, FrameLayout busyFrame, FrameLayout busyFrameProgressOverlay) {
        this.window = window;
        this.busyFrame = busyFrame;
        this.busyFrameProgressOverlay = busyFrameProgressOverlay;
    }

    //--------------- Progress Overlay functions --------------------
    //Force screen to enter busy mode and block touches
    public void showProgress() {
        // A single null frame is enough to fall back to the window lookup, so both must be given
        // for the custom path.
        if (busyFrame == null || busyFrameProgressOverlay == null) {
            showProgressForFrame(true, (FrameLayout) window.findViewById(R.id.progress_overlay), window);
        }
        else {
            showProgressForFrame(true, busyFrame, busyFrameProgressOverlay, window);
        }
    }

    public void hideProgress() {
        if (busyFrame == null || busyFrameProgressOverlay == null) {
            showProgressForFrame(false, (FrameLayout) window.findViewById(R.id.progress_overlay), window);
        }
        else {
            showProgressForFrame(false, busyFrame, busyFrameProgressOverlay, window);
        }
    }

    private void showProgressForFrame(final Boolean value,
                                      final FrameLayout busyFrame,
                                      FrameLayout busyFrameProgressOverlay,
                                      final Window window) {
        // When no frame is found, returns before touching the window flags, so touches stay as
        // they were.
        if (busyFrame == null) {
            return;
        }

        if (value) {
            busyFrame.setAlpha(0.5f);
            busyFrameProgressOverlay.setAlpha(0.5f);
            // FLAG_NOT_TOUCHABLE keeps the window from receiving touch events until hideProgress
            // clears it, so each show needs a matching hide.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        else {
            // Hiding only sets alpha to 0; the frames keep their visibility and stay in the
            // layout.
            busyFrame.setAlpha(0f);
            busyFrameProgressOverlay.setAlpha(0f);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        long MILLI_IN_SEC = 1000;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2 * MILLI_IN_SEC);
    }

    private void showProgressForFrame(final Boolean value,
                                      final FrameLayout busyFrame,
                                      final Window window) {
        if (busyFrame == null) {
            return;
        }

        if (value) {
            busyFrame.setAlpha(0.5f);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        else {
            busyFrame.setAlpha(0f);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        long MILLI_IN_SEC = 1000;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2 * MILLI_IN_SEC);
    }
}
