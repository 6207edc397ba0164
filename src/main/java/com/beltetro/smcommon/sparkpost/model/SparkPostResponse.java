package com.beltetro.smcommon.sparkpost.model;

/**
 * Answer to a transmission: its id and how many recipients were accepted or rejected.
 */
public class SparkPostResponse
{
    public Results results;

    public static class Results {
        public String id;
        public int total_accepted_recipients;
        public int total_rejected_recipients;
    }
}
