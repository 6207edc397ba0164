/*
 * Holds one page of activity messages and a next-page token, both starting empty rather than null;
 * there are no setters, and getItems returns the live list.
 */
package com.beltetro.timservices.webapi.model;

import com.beltetro.infocenterservices.webapi.models.job.Message;

import java.util.ArrayList;
import java.util.List;

public class ActivityStream {

    private String nextPage = "";
    private List<Message> items = new ArrayList<>();

    public ActivityStream() {

    }

    public String getNextPage() {
        return nextPage;
    }

    public List<Message> getItems() {
        return items;
    }

}
