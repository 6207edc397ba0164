/*
 * Holds an organization's id and name; the name starts as an empty string, so an unset name reads
 * as "" rather than null.
 */
package com.beltetro.infocenterservices.webapi.models.contacts;

import java.io.Serializable;

public class Organization implements Serializable {
    public Organization() {
        // do nothing
    }

    private int id;
    private String name= "";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
