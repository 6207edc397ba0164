/*
 * Groups a list of persons, a list of users, a customer id and a portal user id as read-only
 * values. There are no setters or constructor arguments, so the fields can only be filled
 * reflectively, as a JSON deserializer does.
 */
package com.beltetro.infocenterservices.webapi.models;

import com.beltetro.infocenterservices.webapi.models.contacts.Person;
import com.beltetro.infocenterservices.webapi.models.contacts.User;

import java.util.List;

public class InitializeResponse {
    private List<Person> persons;
    private List<User> users;
    private String customerId;
    private String portalUserId;

    public List<Person> getPersons() {
        return this.persons;
    }

    public List<User> getUsers() {
        return this.users;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public String getPortalUserId() {
        return this.portalUserId;
    }
}
