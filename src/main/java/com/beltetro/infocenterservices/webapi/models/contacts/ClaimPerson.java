/*
 * Copies a person's customer id and effective person id, which is id when personId is 0.
 */
package com.beltetro.infocenterservices.webapi.models.contacts;

public class ClaimPerson {
    public int customerId;
    public int personId;

    public ClaimPerson(Person person) {
        customerId = person.getCustomerId();
        personId = person.getPersonId();
    }
}
