/*
 * Serializable record of one login identity of a portal user. init assigns all six fields in a
 * single call, as an alternative to setting the public fields one by one.
 */
package com.beltetro.authservices.authentication.model.portal;

import java.io.Serializable;

public class SMPortalLogin implements Serializable
 {
    public String type;
    public String username;
    public String usernameFormat;
    public long lastLogin;
    public String details;
    public boolean confirmed;


     public void init(String type, String username, String usernameFormat, long lastLogin, String details, boolean confirmed)
     {
         this.type = type;
                 this.username = username;
                 this.usernameFormat = usernameFormat;
               this.lastLogin = lastLogin;
                 this.details = details;
                 this.confirmed = confirmed;
    }

}
