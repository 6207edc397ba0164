// Stands in for com.github.javiersantos.appupdater.objects.Update (AppUpdater): the latest version
// the store offers.
package com.github.javiersantos.appupdater.objects;

public class Update {
    private final String latestVersion;
    private final Integer latestVersionCode;

    public Update(String latestVersion, Integer latestVersionCode) {
        this.latestVersion = latestVersion;
        this.latestVersionCode = latestVersionCode;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public Integer getLatestVersionCode() {
        return latestVersionCode;
    }
}
