/*
 * Checked exception carrying an optional detail message, which the one-argument constructor hands
 * to Exception.
 */
package com.beltetro.infocenter.util.image;

public class ImageResizerException extends Exception {

    private static final long serialVersionUID = 1262011614025164641L;

    /**
     * Public constructor with custom message.
     */
    public ImageResizerException(String detailMessage) {
        super(detailMessage);
    }

    public ImageResizerException() {
    }
}
