/*
 * Holds a customer's numeric id, name and timezone text as public fields.
 */
package com.beltetro.infocenterservices.webapi.models.contacts;

public class Customer {
    public int id;
    public String name;
    public String timezone;
}
