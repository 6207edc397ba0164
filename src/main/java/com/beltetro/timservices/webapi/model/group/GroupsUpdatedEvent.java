package com.beltetro.timservices.webapi.model.group;

//Marker event signalling that groups have been updated
public class GroupsUpdatedEvent {

    /**
     * Carries no data, so listeners learn only that a change happened.
     */
    public GroupsUpdatedEvent(){

    }
}
