/*
 * Orders participants alphabetically by display name, ignoring case, by lower-casing both names in
 * the default locale before comparing them.
 */
package com.beltetro.infocenter.conversations;

import com.beltetro.timservices.webapi.model.tim.Participant;

import java.util.Comparator;

/**
 * Sort by DisplayName
 */

public class SortByDisplayName implements Comparator<Participant> {

    @Override
    public int compare(Participant p1, Participant p2) {
        return p1.getDisplayName().toLowerCase().compareTo(p2.getDisplayName().toLowerCase());
    }
}
