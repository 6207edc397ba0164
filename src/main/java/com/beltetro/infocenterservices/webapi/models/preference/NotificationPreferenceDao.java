/*
 * Storage contract for notification preferences: insert one or many, delete all, and load either
 * all of them or the one with a given int id. Loads return LiveData, which observers watch for
 * updates.
 */
package com.beltetro.infocenterservices.webapi.models.preference;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface NotificationPreferenceDao {

    void insertNotificationPreference(NotificationPreference notificationPreference);

    void insertAll(List<NotificationPreference> notificationPreference);

    LiveData<List<NotificationPreference>> loadNotificationPreferences();

    LiveData<NotificationPreference> loadNotificationPreferenceforDistrict(int id);

    void deleteAll();
}
