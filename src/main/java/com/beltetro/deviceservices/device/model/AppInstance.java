package com.beltetro.deviceservices.device.model;

/**
 * App name and version, carried in a Device's appInstance.
 */
public class AppInstance {
    public String name;
    public String version;

    public AppInstance(String appName, String versionName) {
        this.name = appName;
        this.version = versionName;
    }
}
