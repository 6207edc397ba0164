package com.beltetro.infocenter.util.image.operations;

/**
 * Enumeration to control resize modes of the Resize Image Operation.
 *
 */
public enum ResizeMode {
    // @formatter:off
    AUTOMATIC,
    FIT_TO_WIDTH,
    FIT_TO_HEIGHT,
    FIT_EXACT;
    // @formatter:on
}
