/*
 * Start-of-call event with the caller's TAG and whether a progress indicator should be shown.
 */
package com.beltetro.smcommon.event;

public class ApiCallStart {
    public String TAG;

    private boolean showProgress;

    public ApiCallStart(String TAG, boolean showProgress) {
        this.TAG = TAG;
        this.showProgress = showProgress;
    }

    public boolean isShowProgress() {
        return showProgress;
    }
}
