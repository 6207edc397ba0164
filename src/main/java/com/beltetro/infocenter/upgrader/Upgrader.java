package com.beltetro.infocenter.upgrader;

public interface Upgrader {
    /**
     * Copies data to its new place. The old data stays until cleanup is called.
     */
    void update();

    /**
     * this is were we call all individual clean up methods
     */
    void cleanup();
}
