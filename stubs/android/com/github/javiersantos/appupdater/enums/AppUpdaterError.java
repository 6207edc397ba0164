// Stands in for com.github.javiersantos.appupdater.enums.AppUpdaterError (AppUpdater): why an
// update check failed.
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    NETWORK_NOT_AVAILABLE
}
