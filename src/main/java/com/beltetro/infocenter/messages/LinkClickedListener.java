/*
 * Callbacks for a tapped link and for an unsubscribe action.
 */
package com.beltetro.infocenter.messages;

public interface LinkClickedListener {
    void linkClicked(String link);
    void unsubscribedClicked();
}
