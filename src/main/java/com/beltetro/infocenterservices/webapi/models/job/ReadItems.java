/*
 * Collects ReadItem entries in insertion order, duplicates allowed; getReadItems returns the live
 * backing list.
 */
package com.beltetro.infocenterservices.webapi.models.job;

import java.util.ArrayList;
import java.util.List;

public class ReadItems {
    private List<ReadItem> readItems = new ArrayList<>();
    public List<ReadItem> getReadItems() {
        return readItems;
    }

    public void addReadItem(ReadItem readItem) {
        readItems.add(readItem);
    }
}
