/*
 * Pairs a dependent Person with a guardian category string, as public fields with a no-arg
 * constructor.
 */
package com.beltetro.infocenterservices.webapi.models.contacts;

import java.io.Serializable;

public class DependentPerson implements Serializable {
    public DependentPerson() {
        // do nothing
    }
    public Person dependent;
    public String guardianCategory;
}
