/*
 * Event that wraps one SMError, fixed at construction and read back through getError.
 */
package com.beltetro.smcommon.event;

import com.beltetro.smcommon.exception.SMError;

public class ErrorEvent {
    private SMError error;

    public ErrorEvent(SMError error){
        this.error = error;
    }

    public SMError getError(){
        return this.error;
    }
}
