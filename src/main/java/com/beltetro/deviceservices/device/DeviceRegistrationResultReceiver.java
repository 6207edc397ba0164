/*
 * Bridges results sent to an Android ResultReceiver onto the SMCallback given to setReceiver,
 * delivered on the Handler passed to the constructor. The result code picks the branch and the
 * Bundle keys below carry the payload.
 */
package com.beltetro.deviceservices.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

public class DeviceRegistrationResultReceiver<T> extends ResultReceiver {

    public static final int DEVICE_RESULT_CODE_ERROR = 7001;
    public static final int DEVICE_RESULT_CODE_OK = 9001;

    public static final String DEVICE_RESULT_DATA = "deviceResultData";
    public static final String DEVICE_EXCEPTION = "deviceException";

    private SMCallback callBack;

    public DeviceRegistrationResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(SMCallback<T> callBack) {
        this.callBack = callBack;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Results arriving while no callback is set are dropped.
        if (null != callBack) {
            if (resultCode == DEVICE_RESULT_CODE_OK) {
                callBack.success(resultData.getSerializable(DEVICE_RESULT_DATA), null);
            } else {
                SMError error = (SMError) resultData.getSerializable(DEVICE_EXCEPTION);
                callBack.failure(error);
            }
        }
    }
}
