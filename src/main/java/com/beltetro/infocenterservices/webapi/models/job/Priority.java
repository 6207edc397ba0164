package com.beltetro.infocenterservices.webapi.models.job;

/**
 * Job priorities as the server numbers them; 1 is the most urgent.
 */
public enum Priority {
    VERYHIGH(1), HIGH(2);

    private final int priority;

    Priority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
