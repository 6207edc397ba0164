/*
 * Wraps one email address as a recipient of a SparkPost transmission.
 */
package com.beltetro.smcommon.sparkpost.model;

public class SparkPostRecipient
{
    /**
     * The recipient's email address.
     */
    private String address;

    public SparkPostRecipient(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
