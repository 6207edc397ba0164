/*
 * Marker type that every object handed out by the service locator must implement.
 */
package com.beltetro.smcommon.objectrepo;

public interface APIProvider {}
