/*
 * Builds and opens the SQLite store for notification preferences through Room. createOpenHelper
 * wraps a RoomOpenHelper delegate whose callbacks create, drop, open and validate the
 * notification_preference table. Every raw statement goes through the instrumentation wrapper when
 * the handle is a framework SQLiteDatabase, and straight to execSQL otherwise. onOpen records the
 * live handle in mDatabase and starts the invalidation tracker that createInvalidationTracker set
 * up for the same single table. The DAO is built lazily, at most once per database object, and
 * clearAllTables empties the table and then compacts the file.
 */
package com.beltetro.infocenterservices.webapi.models.preference;

import android.database.sqlite.SQLiteDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database with the single table notification_preference at schema version 2. Any change to
 * the entity's columns must be matched in createAllTables, validateMigration and the identity
 * hash.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationPreferenceDatabase_Impl extends NotificationPreferenceDatabase {
    // Set only by notificationPreferenceDao. It is volatile so that the unlocked first read in
    // that method sees a fully built DAO that another thread published.
    private volatile NotificationPreferenceDao _notificationPreferenceDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate version 2 is the schema version. Room compares the first string after the
        // delegate with the identity_hash row written in createAllTables to detect a schema that
        // does not match.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // SupportSQLiteDatabase and SQLiteDatabase are unrelated types, and the cast
                // through Object lets this check compile. Both branches run the same SQL text.
                if ((Object) _db instanceof SQLiteDatabase) {
                    // The column names, types and nullability here must match validateMigration
                    // exactly, or opening the database after a migration throws. Only id is NOT
                    // NULL, and it alone forms the primary key.
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db,"CREATE TABLE IF NOT EXISTS `notification_preference` (`id` INTEGER NOT NULL, `name` TEXT, `timezone` TEXT, `notificationTypes` TEXT, `phonePriorityEnforcement` TEXT, `canAddDeleteManualDestinations` INTEGER, `requireConsent` INTEGER, `maxPhones` INTEGER, `maxEmails` INTEGER, `maxSms` INTEGER, `hasSafeArrival` INTEGER, `hasGuardianDataModel` INTEGER, `phones` TEXT, `emails` TEXT, `smses` TEXT, `onlySms` TEXT, `devices` TEXT, `noti_type_id` INTEGER, `noti_type_name` TEXT, `info` TEXT, `priority` INTEGER, `type` TEXT, PRIMARY KEY(`id`))");
                } else {
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `notification_preference` (`id` INTEGER NOT NULL, `name` TEXT, `timezone` TEXT, `notificationTypes` TEXT, `phonePriorityEnforcement` TEXT, `canAddDeleteManualDestinations` INTEGER, `requireConsent` INTEGER, `maxPhones` INTEGER, `maxEmails` INTEGER, `maxSms` INTEGER, `hasSafeArrival` INTEGER, `hasGuardianDataModel` INTEGER, `phones` TEXT, `emails` TEXT, `smses` TEXT, `onlySms` TEXT, `devices` TEXT, `noti_type_id` INTEGER, `noti_type_name` TEXT, `info` TEXT, `priority` INTEGER, `type` TEXT, PRIMARY KEY(`id`))");
                }
                if ((Object) _db instanceof SQLiteDatabase) {
                    // Holds the schema identity that Room reads back on every open.
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db,"CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                } else {
                    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                }
                if ((Object) _db instanceof SQLiteDatabase) {
                    // INSERT OR REPLACE on the fixed id 42 keeps the master table at exactly one
                    // row, even when this runs again.
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db,"INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"355bd60e1489fd98a537eac71585c956\")");
                } else {
                    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"355bd60e1489fd98a537eac71585c956\")");
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the entity table is dropped; room_master_table is left in place. Room calls
                // this when it rebuilds the schema instead of migrating it.
                if ((Object) _db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db,"DROP TABLE IF EXISTS `notification_preference`");
                } else {
                    _db.execSQL("DROP TABLE IF EXISTS `notification_preference`");
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered. Otherwise each one is
                // notified in registration order after the tables exist.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the tracker initializes and before user callbacks
                // run, so that both can use this handle.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Builds the expected shape of the table and compares it with what SQLite reports
                // after a migration. The capacity of 22 matches the 22 columns.
                final HashMap<String, TableInfo.Column> _columnsNotificationPreference = new HashMap<String, TableInfo.Column>(22);
                // The arguments are name, affinity, notNull and primary key position. id is NOT
                // NULL at key position 1, and every other column is nullable with position 0,
                // meaning it is not part of the key.
                _columnsNotificationPreference.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsNotificationPreference.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsNotificationPreference.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0));
                _columnsNotificationPreference.put("notificationTypes", new TableInfo.Column("notificationTypes", "TEXT", false, 0));
                _columnsNotificationPreference.put("phonePriorityEnforcement", new TableInfo.Column("phonePriorityEnforcement", "TEXT", false, 0));
                _columnsNotificationPreference.put("canAddDeleteManualDestinations", new TableInfo.Column("canAddDeleteManualDestinations", "INTEGER", false, 0));
                _columnsNotificationPreference.put("requireConsent", new TableInfo.Column("requireConsent", "INTEGER", false, 0));
                _columnsNotificationPreference.put("maxPhones", new TableInfo.Column("maxPhones", "INTEGER", false, 0));
                _columnsNotificationPreference.put("maxEmails", new TableInfo.Column("maxEmails", "INTEGER", false, 0));
                _columnsNotificationPreference.put("maxSms", new TableInfo.Column("maxSms", "INTEGER", false, 0));
                _columnsNotificationPreference.put("hasSafeArrival", new TableInfo.Column("hasSafeArrival", "INTEGER", false, 0));
                _columnsNotificationPreference.put("hasGuardianDataModel", new TableInfo.Column("hasGuardianDataModel", "INTEGER", false, 0));
                _columnsNotificationPreference.put("phones", new TableInfo.Column("phones", "TEXT", false, 0));
                _columnsNotificationPreference.put("emails", new TableInfo.Column("emails", "TEXT", false, 0));
                _columnsNotificationPreference.put("smses", new TableInfo.Column("smses", "TEXT", false, 0));
                _columnsNotificationPreference.put("onlySms", new TableInfo.Column("onlySms", "TEXT", false, 0));
                _columnsNotificationPreference.put("devices", new TableInfo.Column("devices", "TEXT", false, 0));
                _columnsNotificationPreference.put("noti_type_id", new TableInfo.Column("noti_type_id", "INTEGER", false, 0));
                _columnsNotificationPreference.put("noti_type_name", new TableInfo.Column("noti_type_name", "TEXT", false, 0));
                _columnsNotificationPreference.put("info", new TableInfo.Column("info", "TEXT", false, 0));
                _columnsNotificationPreference.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0));
                _columnsNotificationPreference.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                // The entity declares no foreign keys or indices, so both sets are empty. An index
                // left on the real table would make the comparison below fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationPreference = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotificationPreference = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotificationPreference = new TableInfo("notification_preference", _columnsNotificationPreference, _foreignKeysNotificationPreference, _indicesNotificationPreference);
                final TableInfo _existingNotificationPreference = TableInfo.read(_db, "notification_preference");
                // A mismatch stops the open with both table descriptions in the message, instead
                // of failing later on the first query.
                if (! _infoNotificationPreference.equals(_existingNotificationPreference)) {
                    throw new IllegalStateException("Migration didn't properly handle notification_preference(com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference).\n"
                            + " Expected:\n" + _infoNotificationPreference + "\n"
                            + " Found:\n" + _existingNotificationPreference);
                }
            }
        }, "355bd60e1489fd98a537eac71585c956", "0b6ab90450fcc1081f968a5031cee694");
        // The helper takes its file name and callback from Room's configuration. The caller's
        // factory decides which SQLite implementation actually opens the file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only writes to notification_preference are tracked, so observers of that table are told
        // when it changes.
        return new InvalidationTracker(this, "notification_preference");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the database was built to allow main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The DELETE runs in Room's transaction so that it commits as a single unit.
            super.beginTransaction();
            if ((Object) _db instanceof SQLiteDatabase) {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db,"DELETE FROM `notification_preference`");
            } else {
                _db.execSQL("DELETE FROM `notification_preference`");
            }
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction in finally releases it even when the DELETE throws. The full
            // WAL checkpoint then copies logged pages into the main file before VACUUM rebuilds
            // it.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller still holds an outer
            // transaction, for example, the table is emptied but compaction is skipped.
            if (!_db.inTransaction()) {
                if ((Object) _db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db,"VACUUM");
                } else {
                    _db.execSQL("VACUUM");
                }
            }
        }
    }

    @Override
    public NotificationPreferenceDao notificationPreferenceDao() {
        // Fast path without a lock once the DAO exists.
        if (_notificationPreferenceDao != null) {
            return _notificationPreferenceDao;
        } else {
            synchronized(this) {
                // Checked again under the lock, so two threads racing past the first check still
                // create only one DAO.
                if(_notificationPreferenceDao == null) {
                    _notificationPreferenceDao = new NotificationPreferenceDao_Impl(this);
                }
                return _notificationPreferenceDao;
            }
        }
    }
}
