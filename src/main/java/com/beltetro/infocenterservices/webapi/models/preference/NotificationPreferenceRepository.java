package com.beltetro.infocenterservices.webapi.models.preference;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps the notification preferences in the Room database. Reads are LiveData; writes run on a
 * background thread, because Room refuses queries on the main thread.
 */
public class NotificationPreferenceRepository {

    private final NotificationPreferenceDatabase database;
    private final NotificationPreferenceDao dao;
    private final Executor executor = Executors.newSingleThreadExecutor();

    public NotificationPreferenceRepository(NotificationPreferenceDatabase database) {
        this.database = database;
        this.dao = database.notificationPreferenceDao();
    }

    public LiveData<List<NotificationPreference>> getNotificationPreferences() {
        return dao.loadNotificationPreferences();
    }

    public LiveData<NotificationPreference> getNotificationPreference(int id) {
        return dao.loadNotificationPreferenceforDistrict(id);
    }

    /**
     * Replaces the stored districts with the given list in one transaction, so districts no longer
     * in the list are dropped.
     */
    public void updateDb(final List<NotificationPreference> notificationPreferences) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database.runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        dao.deleteAll();
                        dao.insertAll(notificationPreferences);
                    }
                });
            }
        });
    }

    public void updateDbNotificationPreference(final NotificationPreference notificationPreference) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.insertNotificationPreference(notificationPreference);
            }
        });
    }

    public void deleteAllData() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.deleteAll();
            }
        });
    }
}
