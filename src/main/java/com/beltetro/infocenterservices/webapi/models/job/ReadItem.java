/*
 * Pairs a job id with a customer id; the values are set once and read back through the two
 * getters.
 */
package com.beltetro.infocenterservices.webapi.models.job;

public class ReadItem {

    public ReadItem(int job, int customer) {
        this.job = job;
        this.customer = customer;
    }

    private int job;
    private int customer;

    public int getJobId() {
        return job;
    }

    public int getCustomerId() {
        return customer;
    }
}
