/*
 * Copies the user's location, username, contact list, refresh token and device UUID out of several
 * private SharedPreferences files into Paper books. It then wipes those preference files. The
 * nested storage class opens a preference file, named by group, on each call. update must run
 * before cleanup, since cleanup deletes the data that update reads.
 */
package com.beltetro.infocenter.upgrader;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.beltetro.authservices.authentication.model.portalauth.Token;
import com.beltetro.authservices.authentication.webapi.AuthenticationClient;
import com.beltetro.infocenter.InfoCenterApplication;
import com.beltetro.infocenterservices.webapi.InfoCenterClient;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;

import io.paperdb.Paper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Moves data from the old shared preferences storage into Paper books.
 */
public class Upgrader195_196 implements Upgrader {
    /**
     * Bound to the context given at construction and used by both update and cleanup.
     */
    SharedPreferenceStorage storage;

    public Upgrader195_196(Context context) {
        storage = new SharedPreferenceStorage(context);
    }

    @Override
    public void update() {
        Gson gson = new Gson();

        //Home key: Home Location
        String location = storage.getString(InfoCenterApplication.LOCATION_SETTING, InfoCenterApplication.PROFILE_LOCATION);
        // A missing preference reads as an empty string, so an empty location, username, token or
        // UUID is still written to Paper.
        Paper.book().write(InfoCenterApplication.PROFILE_LOCATION, location);

        //Username
        String username = storage.getString(USERNAME_SHARED_PREF, USERNAME_SHARED_PREF_KEY);
        Paper.book().write(AuthenticationClient.USERNAME_KEY, username);

        //List of contacts
        String personListJson = storage.getString(CONTACT_LIST_SHARED_PREF, CONTACT_LIST_SHARED_PREF_KEY);
        // An absent contact list is skipped rather than parsed, so no PERSONLIST entry is written
        // in that case.
        if (!personListJson.isEmpty()) {
            Paper.book(InfoCenterClient.INFOCENTERSAPCE).write(InfoCenterClient.PERSONLIST, gson.fromJson(personListJson, new TypeToken<List<Person>>() {
            }.getType()));
        }

        //AuthToken
        String refreshToken = storage.getString(REFRESH_TOKEN_SHARED_PREF, Token.Refresh.toString());
        // The refresh token uses the same key, Token.Refresh.toString(), in both the old
        // preference file and the AUTHSPACE book.
        Paper.book(AuthenticationClient.AUTHSPACE).write(Token.Refresh.toString(), refreshToken);

        //UUID
        String uuidDevice = storage.getString(UUID_DEVICE_SHARED_PREF, UUID_DEVICE_SHARED_PREF_KEY);
        Paper.book("uuid").write("uuid", uuidDevice);

        Logger.d("Upgrader Update called");
    }

    /**
     * Each clear wipes a whole preference file, not just the key read by update. The device
     * registration file is cleared too, although update never copies anything from it.
     */
    @Override
    public void cleanup() {
        storage.clear(InfoCenterApplication.LOCATION_SETTING);
        storage.clear(REFRESH_TOKEN_SHARED_PREF);
        storage.clear(USERNAME_SHARED_PREF);
        storage.clear(CONTACT_LIST_SHARED_PREF);
        storage.clear(UUID_DEVICE_SHARED_PREF);
        storage.clear(DEVICE_TOKEN_SHARED_PREF);
        Logger.d("Upgrader Cleanup called");
    }

    //Shared Pref
    private static final String REFRESH_TOKEN_SHARED_PREF = "recipient-login-db";
    private static final String USERNAME_SHARED_PREF = "recipient-login-username";
    private static final String CONTACT_LIST_SHARED_PREF = "recipient-inbox-db";
    private static final String UUID_DEVICE_SHARED_PREF = "recipient-inbox-device-db";
    private static final String DEVICE_TOKEN_SHARED_PREF = "device-registration-db";

    //Shared pref keys
    private static final String USERNAME_SHARED_PREF_KEY = "username";
    private static final String CONTACT_LIST_SHARED_PREF_KEY = "person_list";
    private static final String UUID_DEVICE_SHARED_PREF_KEY = "uuid";

    /**
     * Every method reopens the named preference file in private mode and keeps no cache, so a
     * group name is simply a file name.
     */
    class SharedPreferenceStorage {

        Context context;
        public SharedPreferenceStorage(final Context context) {
            this.context = context;
        }

        public void set(final String group, final String key, final String value) {

            final SharedPreferences.Editor editor = context.getSharedPreferences(group, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // apply commits in memory at once and writes to disk in the background, so the call
            // returns before the write is on disk.
            editor.apply();
        }


        public String getString(final String group, final String key) {
            final SharedPreferences preferences = context.getSharedPreferences(group, Context.MODE_PRIVATE);
            return preferences.getString(key, "");
        }

        public void set(final String group, final String key, final Set<String> value) {
            final SharedPreferences.Editor editor = context.getSharedPreferences(group, Context.MODE_PRIVATE)
                    .edit();
            final StringBuilder stringBuilder = new StringBuilder();
            for (String data : value) {
                // Each element gets a trailing separator, so {"a","b"} is stored as "a#b#" or
                // "b#a#", depending on the set's iteration order.
                stringBuilder.append(data).append("#");
            }
            editor.putString(key, stringBuilder.toString());
            editor.apply();
        }

        public Set<String> getStringList(String group, String key) {
            final SharedPreferences preferences = context.getSharedPreferences(group,Context.MODE_PRIVATE);
            String str = preferences.getString(key, new String());
            Set<String> value = new HashSet<String>();
            // split drops trailing empty pieces, so "a#b#" gives {"a","b"}. An absent key gives
            // "", which yields a set holding one empty string. An element that itself contains "#"
            // comes back as separate entries.
            for (String data : str.split("#")) {
                value.add(data);
            }
            return value;
        }

        public void clear(String group) {
            SharedPreferences.Editor editor = context.getSharedPreferences(group, Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();
        }

    }
}
