/*
 * Serializable pair of an app's name and version, held by a Device as appInstance.
 */
package com.beltetro.deviceservices.device.model;

import java.io.Serializable;

public class AppInstance implements Serializable {
    public String name;
    public String version;

    public AppInstance(String appName, String versionName) {
        this.name = appName;
        this.version = versionName;
    }
}
