/*
 * Callback through which the server list reports the ServerSetting the user picked.
 */
package com.beltetro.infocenter.server;

public interface ServerListSelectionListener {
    void serverSettingsChanged(ServerSetting setting);
}
