/*
 * Error callbacks in three forms: a BaseError, an SMError, or an SMError with a dialog click
 * listener.
 */
package com.beltetro.smcommon.exception;

import android.content.DialogInterface;

public interface IErrorListener {
    void onError(BaseError error);
    void onError(SMError error);
    void onError(SMError error, final DialogInterface.OnClickListener onClickListener);
}
