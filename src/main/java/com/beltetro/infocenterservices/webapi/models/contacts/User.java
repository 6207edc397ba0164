/*
 * Holds a user account's id, names, display name, enabled flag, login and contact fields as public
 * Serializable fields, with a no-arg constructor.
 */
package com.beltetro.infocenterservices.webapi.models.contacts;

import java.io.Serializable;

public class User implements Serializable {

    public int id;
    public String firstName;
    public String lastName;
    public String displayName;
    public boolean enabled;
    public String login;
    public String phone;
    public String email;
    public String sms;


    public User() {
        // do nothing
    }
}
