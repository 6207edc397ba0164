/*
 * Declares a single no-argument setFont method for implementing views to provide.
 */
package com.beltetro.infocenter.ui;

public interface CustomFontView {
     void setFont();
}
