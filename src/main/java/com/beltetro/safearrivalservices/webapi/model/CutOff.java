/*
 * Holds two cutoff values, planned and marked, as raw strings with read-only getters.
 */
package com.beltetro.safearrivalservices.webapi.model;

public class CutOff
{
    private String planned;
    private String marked;

    public String getPlanned() {
        return planned;
    }

    public String getMarked() {
        return marked;
    }
}
