/*
 * Username and password pair held in public fields.
 */
package com.beltetro.authservices.authentication.model.portal;

public class SMNewUser {
    public String username;
    public String password;
}
