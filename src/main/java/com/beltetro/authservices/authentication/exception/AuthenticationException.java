/*
 * Checked exception that carries only a message.
 */
package com.beltetro.authservices.authentication.exception;

public class AuthenticationException extends Exception {

    public AuthenticationException(String message)
    {
        super(message);
    }

}
