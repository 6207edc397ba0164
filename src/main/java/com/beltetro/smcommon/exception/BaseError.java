package com.beltetro.smcommon.exception;

import java.io.Serializable;

/**
 * An error shown to the user. It only carries a message; SMError adds the failed call.
 */
public class BaseError implements Serializable {
    private String message;

    public BaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
