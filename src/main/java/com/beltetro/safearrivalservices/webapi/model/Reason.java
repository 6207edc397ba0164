package com.beltetro.safearrivalservices.webapi.model;

import java.io.Serializable;

/**
 * A reason offered under an absence type. Only its code is sent back to the server (reasonCode).
 */
public class Reason implements Serializable
{
    private String code = "";
    private String text = "";
    private boolean mandatory;

    public Reason() {
    }

    public Reason(Reason reason) {
        code = reason.code;
        text = reason.text;
        mandatory = reason.mandatory;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    /**
     * True when a comment is required with this reason.
     */
    public boolean isMandatory() {
        return mandatory;
    }
}
