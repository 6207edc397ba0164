/*
 * Classifies image dimensions; since the test is width >= height, a square such as 100 by 100
 * counts as LANDSCAPE.
 */
package com.beltetro.infocenter.util.image.utils;

public enum ImageOrientation {
    // @formatter:off
    PORTRAIT,
    LANDSCAPE;
    // @formatter:on

    public static ImageOrientation getOrientation(int imageWidth,
                                                  int imageHeight) {
        return imageWidth >= imageHeight ? LANDSCAPE : PORTRAIT;
    }
}
