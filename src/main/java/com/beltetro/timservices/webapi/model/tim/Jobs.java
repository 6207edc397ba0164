/*
 * Holds three public string constants: ALL, UNREAD and CONVERSATIONS.
 */
package com.beltetro.timservices.webapi.model.tim;

public class Jobs {
    public static final String ALL = "ALL";
    public static final String UNREAD = "Unread";
    public static final String CONVERSATIONS = "Conversations";
}
