/*
 * Alert payload of a title and a message, plus a displayed flag that callers can set; equality and
 * hashing use only title and message, and null matches null.
 */
package com.beltetro.smcommon.event;

public class AlertEvent {

    public final String title;
    public final String message;
    public boolean displayed = false;

    public AlertEvent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AlertEvent)) {
            return false;
        }

        if (o == this) {
            return true;
        }

        AlertEvent ae = (AlertEvent) o;

        return (this.title == null ? ae.title == null : this.title.equals(ae.title))
                && (this.message == null ? ae.message == null : this.message.equals(ae.message));
    }

    @Override
    public int hashCode() {
        // Example: title "A" and message null give 31 * "A".hashCode() + 0 = 31 * 65 = 2015.
        int result = title == null ? 0 : title.hashCode();
        return 31 * result + (message == null ? 0 : message.hashCode());
    }
}
