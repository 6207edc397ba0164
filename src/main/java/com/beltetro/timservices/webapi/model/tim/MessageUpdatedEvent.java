/*
 * Event type with no fields, so an instance carries no data beyond its type.
 */
package com.beltetro.timservices.webapi.model.tim;

public class MessageUpdatedEvent {
}
