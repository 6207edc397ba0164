/*
 * Response of the device API version check: a status and a message-and-location detail.
 */
package com.beltetro.deviceservices.device.model;

public class DeviceApiInfo {

    public String status;

    public Detail detail;

    public static class Detail {
        public String message;
        public String location;
    }
}
