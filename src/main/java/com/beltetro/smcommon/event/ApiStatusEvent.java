/*
 * Data-free event; subscribers react to its type alone.
 */
package com.beltetro.smcommon.event;

public class ApiStatusEvent {
    public ApiStatusEvent(){

    }
}
