package com.beltetro.infocenter.server;

/**
 * API key sent to SparkPost with each transmission.
 */
public class SparkPostProperties {
    public static String SPARKPOST_TOKEN = "YOUR_SPARKPOST_TOKEN";
}
