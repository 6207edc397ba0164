package com.beltetro.infocenterservices.webapi.models.preference;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * fallbackToDestructiveMigration is set, so opening a file from another version drops and
 * recreates the tables, and stored rows are lost.
 */
@Database(
        entities = {NotificationPreference.class},
        exportSchema = false,
        version = 2
)


public abstract class NotificationPreferenceDatabase extends RoomDatabase {

    //make this class a singleton, so that there is only one instance of the database throughout
    //the entire application
    //volatile instance means that when instance is changed, this change is visible to all accessing threads

    private static volatile NotificationPreferenceDatabase instance;
    public static final String DATABASE_NAME = "notification_preferences-db";
    public abstract NotificationPreferenceDao notificationPreferenceDao();

    //this method is thread safe because it is synchronized, so only one thread can
    //access this method at a time
    public static synchronized NotificationPreferenceDatabase getInstance(final Context context){
        if(instance == null){
            // Holds the application context, so the cached instance does not keep a caller's
            // Activity alive.
            instance = Room.databaseBuilder(context.getApplicationContext(), NotificationPreferenceDatabase.class, DATABASE_NAME)
                    .fallbackToDestructiveMigration().build();
        }


        return instance;
    }

    // Only clears the field. The next getInstance call builds a new database object.
    public static void destroyInstance(){
        instance = null;
    }
}
