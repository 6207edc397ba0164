/*
 * Base for a field requirement holding a required flag and a title; each subclass reports whether
 * it concerns a date or a time.
 */
package com.beltetro.safearrivalservices.webapi.model;

public abstract class RequiredDateTime implements java.io.Serializable {

    private boolean required;
    private String title;

    public boolean isRequired() {
        return required;
    }

    public void setIsRequired(boolean required) {
        this.required = required;
    }

    public String getTitle() {
        return title;
    }

    abstract Type getType();

    public enum Type {
        DATE,
        TIME
    }

}
