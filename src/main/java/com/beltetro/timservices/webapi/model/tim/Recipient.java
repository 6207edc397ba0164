/*
 * Contract for anything that can supply a display name as a string.
 */
package com.beltetro.timservices.webapi.model.tim;

public interface Recipient {

    String getDisplayName();
}
