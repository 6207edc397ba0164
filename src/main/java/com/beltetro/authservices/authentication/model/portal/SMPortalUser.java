/*
 * Serializable portal user record holding a numeric id, names, an enabled flag, the last login
 * time and the user's login entries. The no-argument constructor leaves the defaults (0, null,
 * false); the other sets every field.
 */
package com.beltetro.authservices.authentication.model.portal;

import java.io.Serializable;

public class SMPortalUser implements Serializable {
    public int id = 0;
    public String firstName = null;
    public String lastName = null;
    public boolean enabled = false;
    public long lastLogin = 0;

    public SMPortalLogin[] logins = null;

    public SMPortalUser() {

    }

    public SMPortalUser(int userId, String iFirstName, String iLastName, boolean isEnabled, long ilastLogin, SMPortalLogin[] iLogins) {
        id = userId;
        firstName = iFirstName;
        lastName = iLastName;
        enabled = isEnabled;
        lastLogin = ilastLogin;

        logins = iLogins;
    }
}
