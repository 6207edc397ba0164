/*
 * Token kinds whose names serve as storage keys. equalsName compares case-sensitively and returns
 * false for null.
 */
package com.beltetro.authservices.authentication.model.portalauth;

public enum Token {
    Refresh("Refresh"),
    Access("Access");

    private final String name;

    Token(String name) {
        this.name = name;
    }

    public boolean equalsName(String otherName) {
        return otherName == null ? false : name.equals(otherName);
    }

    public String toString() {
        return this.name;
    }
}
