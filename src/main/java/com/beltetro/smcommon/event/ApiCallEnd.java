/*
 * End-of-call event naming its source by TAG; error stays null on success and carries the SMError
 * on failure.
 */
package com.beltetro.smcommon.event;

import com.beltetro.smcommon.exception.SMError;

public class ApiCallEnd {
    public SMError error;
    public String TAG;

    public ApiCallEnd(String TAG) {
        this.TAG = TAG;
    }

    public ApiCallEnd() {
        this.TAG = "ApiCallEnd";
    }

    public ApiCallEnd(String TAG, SMError error) {
        this.TAG = TAG;
        this.error = error;
    }
}
