package com.beltetro.smcommon.objectrepo;

/**
 * Will be thrown if there are any unexpected or invalid actions performed using the
 * {@link APIServiceLocator}
 */
public class APIServiceLocatorException extends RuntimeException {
    static final long serialVersionUID = 1L;

    /**
     * Unchecked, so callers of provide and locate do not have to declare it.
     */
    public APIServiceLocatorException(String message) {
        super(message);
    }
}
