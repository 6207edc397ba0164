package com.beltetro.infocenterservices.webapi.models.contacts;

/**
 * Tag is "AM" or "PM" when built by Person; route may be empty.
 */
public class BusRoute {
    /** tag name of the route (AM, PM) */
    private String tag;
    /** route name */
    private String route;

    public BusRoute(String tag, String route) {
        this.tag = tag;
        this.route = route;
    }

    public String getRoute() {
        return route;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag){
        this.tag = tag;
    }
}
