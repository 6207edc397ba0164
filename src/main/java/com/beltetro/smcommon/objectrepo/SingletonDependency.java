package com.beltetro.smcommon.objectrepo;

/**
 * This interface is used during the locate method in {@link APIServiceLocator}. If the provider
 * interface class extends this interface, only one single instance will be created for all existing
 * implementations and their subclasses.
 */
public interface SingletonDependency extends APIProvider {}
