// Stands in for com.github.javiersantos.appupdater.enums.UpdateFrom (AppUpdater): the store asked
// for the latest version.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
