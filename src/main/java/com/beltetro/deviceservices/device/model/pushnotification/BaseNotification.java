/*
 * Common fields of push notification payloads that Gson fills by field name; alert defaults to
 * empty, version to 0, type maps through NotificationType, and subclasses supply getId.
 */
package com.beltetro.deviceservices.device.model.pushnotification;

import java.io.Serializable;

public abstract class BaseNotification implements Serializable {
    private String alert  = "";
    private NotificationType type;
    private int version = 0;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public NotificationType getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public abstract int getId();
}
