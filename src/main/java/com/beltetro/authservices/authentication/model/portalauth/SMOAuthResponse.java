/*
 * Gson-mapped OAuth token response. expires starts at construction time, so a fresh instance
 * already counts as expired until it is set.
 */
package com.beltetro.authservices.authentication.model.portalauth;

import java.util.Date;

public class SMOAuthResponse {
    public String access_token;
    public int expires_in;
    public Date expires;
    public String refresh_token;
    public String scope;
    public String token_type;

    public SMOAuthResponse()
    {
        expires = new Date();
    }
}
