package com.beltetro.infocenter.server;

/**
 * Application token of the New Relic agent.
 */
public class NewRelicProperties {
    public static String NEWRELIC_TOKEN = "YOUR_NEWRELIC_TOKEN";
}
