package com.beltetro.infocenter.util.image.operations;

/**
 * Public enumeration to define the rotation to be applied by Image Rotation
 * Operation.
 *
 */
public enum ImageRotation {
    // @formatter:off
    CW_90,
    CW_180,
    CW_270,
    /**
     * Flips mirror the image rather than turn it.
     */
    FLIP_HORIZONTAL,
    FLIP_VERTICAL;
    // @formatter:on

    /**
     * Returns the rotation angle in degrees.
     *
     * @param rotation
     *            The rotation.
     * @return The rotation angle in degrees.
     */
    public static int inDegrees(ImageRotation rotation) {
        if (rotation == ImageRotation.CW_90)
            return 90;
        if (rotation == ImageRotation.CW_180)
            return 180;
        if (rotation == ImageRotation.CW_270)
            return 270;
        // Flips and null have no angle and give 0.
        return 0;
    }
}
