/*
 * Immutable holder for a single username.
 */
package com.beltetro.authservices.authentication.model.portal;

public class SMUserRequest {

    public final String username;

    public SMUserRequest(String username) {
        this.username = username;
    }
}
