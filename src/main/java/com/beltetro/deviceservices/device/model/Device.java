/*
 * Serializable device record for registration; osType defaults to "android" and the four-argument
 * constructor fills osVersion from Build.VERSION.RELEASE. Neither constructor sets appInstance,
 * and the empty one leaves every other field null.
 */
package com.beltetro.deviceservices.device.model;

import android.os.Build;

import java.io.Serializable;

public class Device implements Serializable {
    public String name;
    public String uuid;
    public String osType = "android";
    public String osVersion;
    public String model;
    public String token;
    public AppInstance appInstance;

    public Device() {
    }

    public Device(String uuid, String token, String deviceName, String deviceManufidModel) {
        this.uuid = uuid;
        this.token = token;
        this.name = deviceName;
        this.model = deviceManufidModel;
        this.osVersion = Build.VERSION.RELEASE;
    }
}
