package com.beltetro.infocenter.server;

import com.beltetro.infocenter.InfoCenterApplication;
import com.beltetro.timservices.webapi.model.configuration.Location;

import io.paperdb.Paper;

import java.util.ArrayList;

/**
 * The stored server settings by name and the one in use. Until a setting is chosen with
 * setCurrentSetting, the current one follows the saved location: CANADA uses PRODUCTION_CANADA,
 * any other location PRODUCTION. The built-in settings of ServerSelection are seeded on first use.
 */
public class ServerSettingsContainer {
    private static final String BOOK = "ServerSettingsContainer";
    private static final String NAMES = "names";
    private static final String CURRENT = "current";

    private static final ServerSettingsContainer instance = new ServerSettingsContainer();

    public static ServerSettingsContainer getInstance() {
        return instance;
    }

    private ServerSettingsContainer() {
    }

    public ArrayList<String> getServerSettings() {
        if (!Paper.book(BOOK).contains(NAMES)) {
            Paper.book(BOOK).write(NAMES, new ArrayList<String>());
            ServerSelection.setDefaultServer();
        }
        return Paper.book(BOOK).read(NAMES);
    }

    public ServerSetting getServerSetting(String name) {
        return new ServerSetting(name);
    }

    public void addServerSettings(ServerSetting setting) {
        ArrayList<String> names = getServerSettings();
        if (!names.contains(setting.getServerSettingsType())) {
            names.add(setting.getServerSettingsType());
            Paper.book(BOOK).write(NAMES, names);
        }
    }

    public void removeServerSettings(ServerSetting setting) {
        ArrayList<String> names = getServerSettings();
        names.remove(setting.getServerSettingsType());
        Paper.book(BOOK).write(NAMES, names);
        // A removed current setting gives way to the location's default, as at a first start.
        if (setting.getServerSettingsType().equals(Paper.book(BOOK).read(CURRENT))) {
            Paper.book(BOOK).delete(CURRENT);
        }
    }

    public void setCurrentSetting(String name) {
        Paper.book(BOOK).write(CURRENT, name);
    }

    public ServerSetting getCurrentServerSettings() {
        getServerSettings();
        String current = Paper.book(BOOK).read(CURRENT);
        if (current == null) {
            current = InfoCenterApplication.getInstance().getLocation() == Location.TypeConstant.CANADA
                    ? ServerSetting.PRODUCTION_CANADA : ServerSetting.PRODUCTION;
        }
        return new ServerSetting(current);
    }
}
