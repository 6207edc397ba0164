/*
 * Declares an empty class with no fields or methods.
 */
package com.beltetro.safearrivalservices.webapi.model;

public class AttendanceUpdatedEvent
{

}
