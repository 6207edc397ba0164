/*
 * Keeps a static registry of managers: each constructor adds its instance once, matched by
 * identity, and clearAllManagers calls clear on every registered one in registration order.
 */
package com.beltetro.smcommon.network;

import com.beltetro.smcommon.collection.CollectionPredicate;
import com.beltetro.smcommon.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class APIManager {
    private static List<APIManager> activeManagers = new ArrayList<>();
    public abstract void clear();

    public APIManager() {
        // Runs before any subclass constructor body, so the instance is listed before its subclass
        // fields are set.
        registerManager(this);
    }

    public static void registerManager(APIManager apiManager) {
        // Treats an index of -1 as not yet listed, so registering the same instance twice adds it
        // once.
        if (APIManager.getManagerIndex(apiManager) == -1)
            activeManagers.add(apiManager);
    }

    public static void clearAllManagers() {
        for (APIManager apiManager : activeManagers)
            apiManager.clear();
    }

    public static int getManagerIndex(APIManager apiManager) {
        return CollectionUtils.getIndex(activeManagers, findByInstance(apiManager));
    }

    public static CollectionPredicate<APIManager> findByInstance(final APIManager managerInstance) {
        return new CollectionPredicate<APIManager>() {

            @Override
            public boolean equalTo(APIManager entity) {
                return (entity == managerInstance);
            }
        };
    }


}
