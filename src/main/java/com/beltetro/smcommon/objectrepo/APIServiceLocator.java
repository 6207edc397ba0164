package com.beltetro.smcommon.objectrepo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class will help users locate the service that they require, avoid direct instantiation and
 * hence reduce the coupling with particular implementation.
 * For the APIs externally available to the end user, we provide an interface which the end user can
 * provide a different implementation for instead of the one that is being provided as default.
 * @see APIProvider
 * @see SingletonDependency
 */
public class APIServiceLocator {

    private static final String NO_SERVICE_ERROR =
            "There is no Service available for given Provider class";

    private static final String SERVICE_USED_ERROR =
            "The provider that you want to override has already been used";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static APIServiceLocator instance = new APIServiceLocator();

    /**
     * Registered service providers, keyed by the interface class that was passed to provide.
     */
    private final Map<Class, APIServiceProvider> providersMap = new ConcurrentHashMap<>();
    /**
     * Shared instance for each singleton interface, held only while its reference count is above
     * zero.
     */
    private final Map<Class, APIProvider> singletonProvidersMap = new ConcurrentHashMap<>();
    /**
     * Number of outstanding locate calls for each singleton interface; always changed together
     * with singletonProvidersMap while singletonLock is held.
     */
    private final Map<Class, AtomicInteger> singletonProvidersCounterMap =
                                                                        new ConcurrentHashMap<>();

    /**
     * Guards the check-then-create in locateSingletonDependency, so two threads cannot each create
     * their own instance.
     */
    private final ReentrantLock singletonLock = new ReentrantLock();

    /**
     * Interfaces that have been located; provide refuses to replace these until releaseDependency
     * removes them.
     */
    private final Set<Class> usedProviders = new CopyOnWriteArraySet<>();

    private APIServiceLocator() {}

    public static APIServiceLocator getInstance() {
        return instance;
    }

    /**
     * The suggested method to overriding a provider.<br>
     * Use this method to register a new provider or override an existing provider implementation.
     * @param interfaceClass the interface type of the provider
     * @param serviceProvider the object representing the implementation.
     * @throws APIServiceLocatorException when the provider is already used and trying to provide a
     * different implementation for it.
     */
    public void provide(Class<? extends APIProvider> interfaceClass,
                        APIServiceProvider serviceProvider) throws APIServiceLocatorException {
        // Refuses to swap the provider once callers may already hold an instance from it.
        if(usedProviders.contains(interfaceClass)) {
            throw new APIServiceLocatorException(SERVICE_USED_ERROR);
        }
        // Passing null unregisters the interface, so later locate calls for it throw.
        if(serviceProvider == null) {
            providersMap.remove(interfaceClass);
        } else {
            providersMap.put(interfaceClass, serviceProvider);
        }
    }

    /**
     * The suggested method to locate a provider.<br>
     * Use this method to locate a provider. If the provider has been overridden, that implementation
     * will be returned.
     * @param interfaceClass The interface type of the provider
     * @return The implementation for the requested service.
     * @throws APIServiceLocatorException If the requested service with the given interface is not
     * found or its not provided.
     */
    public APIProvider locate(Class<? extends APIProvider> interfaceClass)
            throws APIServiceLocatorException {
        // Marked as used before the lookup, so even a locate that fails blocks later provide calls
        // for this interface.
        usedProviders.add(interfaceClass);
        if(isSingleton(interfaceClass)) {
            return locateSingletonDependency(interfaceClass);
        } else {
            return locateDependency(interfaceClass);
        }
    }

    /**
     * Determine if the dependency being located is a Singleton or not.
     * @param interfaceClass The interface of the dependency.
     * @return true if the interface extends the SingletonDependency interface,<br/> otherwise
     * false.
     * @see SingletonDependency
     */
    private boolean isSingleton(Class<? extends APIProvider> interfaceClass) {
        // Also true for interfaces that extend SingletonDependency indirectly.
        return SingletonDependency.class.isAssignableFrom(interfaceClass);
    }

    /**
     * Locates the instance of the Singleton Dependency interface.<br>
     * Here we take care of providing instances in a thread safe manner by using a lock.
     * @param interfaceClass The interface of the dependency.
     * @return the Singleton instance regardless of which thread calls it.
     * @throws APIServiceLocatorException if there is no implementation
     */
    private APIProvider locateSingletonDependency(Class<? extends APIProvider> interfaceClass)
            throws APIServiceLocatorException {
        APIProvider singletonObject;
        try {
            singletonLock.lock();
            singletonObject = singletonProvidersMap.get(interfaceClass);
            // The first locate creates the instance and a zero counter; later calls reuse both.
            if(singletonObject == null) {
                singletonObject = locateDependency(interfaceClass);
                singletonProvidersMap.put(interfaceClass, singletonObject);
                singletonProvidersCounterMap.put(interfaceClass, new AtomicInteger());
            }
            // Every locate counts one reference, so release must be called once per locate.
            // Example: two locates and one release leave the count at 1 and keep the instance.
            singletonProvidersCounterMap.get(interfaceClass).incrementAndGet();
        } finally {
            singletonLock.unlock();
        }
        return singletonObject;
    }

    /**
     * Locates the dependency if it is not a singleton object.
     * @param interfaceClass The interface of the dependency.
     * @return the dependency instance.
     * @throws APIServiceLocatorException if there is no implementation
     */
    private APIProvider locateDependency(Class<? extends APIProvider> interfaceClass)
            throws APIServiceLocatorException {
        APIServiceProvider serviceProvider = providersMap.get(interfaceClass);
        if(serviceProvider == null) {
            // Thrown both for interfaces never registered and for ones unregistered through
            // provide with null.
            throw new APIServiceLocatorException(NO_SERVICE_ERROR);
        }
        // Reuses the provider's cached instance; a new one is created only if nothing was cached
        // yet or destroy cleared it.
        APIProvider apiProvider = serviceProvider.getAPIProvider();
        if(apiProvider == null) {
            apiProvider = serviceProvider.createAPIProvider();
        }
        return apiProvider;
    }

    /**
     * Use this method to release the instance that you get by calling the locate method and save
     * unnecessary computing utilities when they are not required to be kept in memory. It calls the
     * destroy method on the API provider if there are no other instances using it.
     * @param provider provider instance to release
     */
    public void release(APIProvider provider) {
        Class interfaceClass = findInterfaceClass(provider);
        if(isSingleton(interfaceClass)) {
            releaseSingletonDependency(provider, interfaceClass);
        } else {
            releaseDependency(interfaceClass);
        }
    }

    /**
     * Finds the interface class under which the given provider instance was located.
     * @param provider provider instance obtained from locate
     * @return the registered interface class, or the provider's own class if none matches
     */
    private Class findInterfaceClass(APIProvider provider) {
        for (Map.Entry<Class, APIProvider> entry : singletonProvidersMap.entrySet()) {
            if (entry.getValue() == provider) {
                return entry.getKey();
            }
        }
        for (Class apiProviderClass : providersMap.keySet()) {
            if (apiProviderClass.isInstance(provider)) {
                return apiProviderClass;
            }
        }
        return provider.getClass();
    }

    /**
     * This method is used by the release method. It takes care of releasing the instance
     * @param provider The provider to release
     * @param interfaceClass class of the provider
     */
    private void releaseSingletonDependency(APIProvider provider, Class<? extends APIProvider> interfaceClass) {
        try {
            singletonLock.lock();
            // On the last reference, drop the shared instance and have the provider clear its
            // cached copy as well.
            if(singletonProvidersCounterMap.get(interfaceClass).decrementAndGet() == 0) {
                singletonProvidersMap.remove(interfaceClass);
                singletonProvidersCounterMap.remove(interfaceClass);
                providersMap.get(interfaceClass).destroy();
            }
        } finally {
            singletonLock.unlock();
        }
    }

    /**
     * This method is used by the release method. It takes care of removing the instance if its not
     * Singleton.
     * @param interfaceClass The interface class of the provider instance
     */
    private void releaseDependency(Class<? extends APIProvider> interfaceClass) {
        // Clears the provider's cached instance and lets provide override this interface again.
        providersMap.get(interfaceClass).destroy();
        usedProviders.remove(interfaceClass);
    }

    /**
     * Releases every registered provider.
     */
    public void releaseAllDependencies() {
        // Covers every registered provider, including ones that were never located.
        for (Class apiProviderClass : providersMap.keySet()) {
            releaseDependency(apiProviderClass);
        }
    }

}
