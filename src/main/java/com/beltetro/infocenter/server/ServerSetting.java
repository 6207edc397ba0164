package com.beltetro.infocenter.server;

import io.paperdb.Paper;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One named set of service URLs and client credentials. The values are stored in Paper under the
 * setting's name, so a new ServerSetting built from a stored name sees the stored values.
 */
public class ServerSetting implements Serializable {
    public static final String SERVER_SETTING = "ServerSetting";
    public static final String DEV = "Dev";
    public static final String STAGEUS = "Stage US";
    public static final String STAGECA = "Stage CA";
    public static final String PRODUCTION = "Production";
    public static final String PRODUCTION_CANADA = "Production Canada";

    static final String BOOK = "ServerSettings";

    private final String name;

    public ServerSetting(String name) {
        this.name = name;
    }

    public String getServerSettingsType() {
        return name;
    }

    public String get(String key) {
        return values().get(key);
    }

    /** The stored value, or the given one where this setting has none. */
    public String get(String key, String defaultValue) {
        String value = get(key);
        return value != null ? value : defaultValue;
    }

    public void set(String key, String value) {
        HashMap<String, String> values = values();
        values.put(key, value);
        Paper.book(BOOK).write(name, values);
    }

    public void deleteServerSettings() {
        Paper.book(BOOK).delete(name);
    }

    private HashMap<String, String> values() {
        return Paper.book(BOOK).read(name, new HashMap<String, String>());
    }
}
