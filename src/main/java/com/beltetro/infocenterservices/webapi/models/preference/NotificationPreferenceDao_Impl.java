/*
 * Stores notification preference objects in one SQLite table through Room and reads them back as
 * observable data, either every row or the single row with a given id. Each object is flattened
 * into 22 columns: its own fields first, then the nested settings, destination and
 * notification-type groups. List fields are turned into strings by the converter classes on the
 * way in and parsed back on the way out. Writes run inside explicit transactions and reuse one
 * prepared insert and one prepared delete. Reads return LiveData that runs its query again on the
 * database query executor whenever the invalidation tracker reports a change to the table.
 */
package com.beltetro.infocenterservices.webapi.models.preference;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.beltetro.infocenterservices.webapi.models.preference.converters.DeviceTypeConverter;
import com.beltetro.infocenterservices.webapi.models.preference.converters.EmailTypeConverter;
import com.beltetro.infocenterservices.webapi.models.preference.converters.IntegerTypeConverter;
import com.beltetro.infocenterservices.webapi.models.preference.converters.NotificationTypeConverter;
import com.beltetro.infocenterservices.webapi.models.preference.converters.PhoneTypeConverter;
import com.beltetro.infocenterservices.webapi.models.preference.converters.SmsTypeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The insertion adapter field below is held with a raw type, so the unchecked warnings from its
 * insert calls are silenced for the whole class.
 */
@SuppressWarnings("unchecked")
public final class NotificationPreferenceDao_Impl implements NotificationPreferenceDao {
  /**
   * Every statement, transaction, query executor and invalidation tracker used here comes from
   * this database, and all methods share it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by both insert methods; it compiles its INSERT once
   * and binds each entity in turn.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNotificationPreference;

  /**
   * Pooled DELETE statement; each use must pair acquire with release, as deleteAll does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the two reusable statements; nothing touches the database until a DAO method is
   * called.
   */
  public NotificationPreferenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationPreference = new EntityInsertionAdapter<NotificationPreference>(__db) {
      @Override
      public String createQuery() {
        // There are twenty-two placeholders, one per column, in the same order as the 1-based
        // indexes used in bind below. OR REPLACE means a row that conflicts on a unique key is
        // deleted and replaced by the new one, so the insert does not fail.
        return "INSERT OR REPLACE INTO `notification_preference`(`id`,`name`,`timezone`,`notificationTypes`,`phonePriorityEnforcement`,`canAddDeleteManualDestinations`,`requireConsent`,`maxPhones`,`maxEmails`,`maxSms`,`hasSafeArrival`,`hasGuardianDataModel`,`phones`,`emails`,`smses`,`onlySms`,`devices`,`noti_type_id`,`noti_type_name`,`info`,`priority`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationPreference value) {
        // The id is bound as a plain long, so it is never NULL; name and timezone become NULL when
        // the Java field is null.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.timezone == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.timezone);
        }
        final String _tmp;
        // The notificationTypes list is stored as one string made by the converter; a null result
        // from the converter is written as SQL NULL.
        _tmp = NotificationTypeConverter.fromArrayListToString(value.notificationTypes);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // The nested settings object fills columns 5 to 12. When it is null, every one of those
        // columns is NULL, which is exactly the pattern the readers test for to restore a null
        // settings object.
        final NotificationPreference.Setting _tmpSettings = value.settings;
        if (_tmpSettings != null) {
          final String _tmp_1;
          _tmp_1 = IntegerTypeConverter.fromArrayListToInteger(_tmpSettings.phonePriorityEnforcement);
          if (_tmp_1 == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmp_1);
          }
          final int _tmp_2;
          // Booleans are stored as 1 or 0 and read back as "not equal to zero", so true
          // round-trips as 1 and false as 0.
          _tmp_2 = _tmpSettings.canAddDeleteManualDestinations ? 1 : 0;
          stmt.bindLong(6, _tmp_2);
          final int _tmp_3;
          _tmp_3 = _tmpSettings.requireConsent ? 1 : 0;
          stmt.bindLong(7, _tmp_3);
          // The three limits are ints and are always bound, so a non-null settings object never
          // yields an all-NULL group. For example, a Setting with every flag false and every limit
          // 0 is written as zeros and read back as a non-null Setting.
          stmt.bindLong(8, _tmpSettings.maxPhones);
          stmt.bindLong(9, _tmpSettings.maxEmails);
          stmt.bindLong(10, _tmpSettings.maxSms);
          final int _tmp_4;
          _tmp_4 = _tmpSettings.hasSafeArrival ? 1 : 0;
          stmt.bindLong(11, _tmp_4);
          final int _tmp_5;
          _tmp_5 = _tmpSettings.hasGuardianDataModel ? 1 : 0;
          stmt.bindLong(12, _tmp_5);
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        // Destination lists fill columns 13 to 17, each converted to a string. Unlike settings,
        // every column here can come out NULL even for a non-null object if each converter returns
        // null, and the reader would then rebuild destinationPreferences as null.
        final NotificationPreference.DestinationPreference _tmpDestinationPreferences = value.destinationPreferences;
        if (_tmpDestinationPreferences != null) {
          final String _tmp_6;
          _tmp_6 = PhoneTypeConverter.fromArrayListToString(_tmpDestinationPreferences.phones);
          if (_tmp_6 == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmp_6);
          }
          final String _tmp_7;
          _tmp_7 = EmailTypeConverter.fromArrayListToString(_tmpDestinationPreferences.emails);
          if (_tmp_7 == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmp_7);
          }
          final String _tmp_8;
          _tmp_8 = SmsTypeConverter.fromArrayListToString(_tmpDestinationPreferences.smses);
          if (_tmp_8 == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmp_8);
          }
          final String _tmp_9;
          // onlySms is read through its getter and converted with the same SMS converter as smses;
          // the readers restore it through setOnlySms.
          _tmp_9 = SmsTypeConverter.fromArrayListToString(_tmpDestinationPreferences.getOnlySms());
          if (_tmp_9 == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmp_9);
          }
          final String _tmp_10;
          _tmp_10 = DeviceTypeConverter.fromArrayListToString(_tmpDestinationPreferences.devices);
          if (_tmp_10 == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmp_10);
          }
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        // The notification-type group fills columns 18 to 22. Its id and name use the noti_type_
        // prefix so they stay distinct from the row's own id and name columns at 1 and 2. Its id
        // and priority are always bound when the group is present, so a non-null group is always
        // read back as non-null.
        final NotificationPreference.NotificationType _tmpNotiType = value.notiType;
        if (_tmpNotiType != null) {
          stmt.bindLong(18, _tmpNotiType.id);
          if (_tmpNotiType.name == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpNotiType.name);
          }
          if (_tmpNotiType.info == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpNotiType.info);
          }
          stmt.bindLong(21, _tmpNotiType.priority);
          if (_tmpNotiType.type == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpNotiType.type);
          }
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
      }
    };
    // Shared DELETE with no arguments, which removes every row of the table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from notification_preference";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction. If binding or any insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls back, so either every element is
   * stored or none is.
   */
  @Override
  public void insertAll(List<NotificationPreference> notificationPreferences) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationPreference.insert(notificationPreferences);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same transaction pattern as insertAll for a single object; a conflicting row is
   * replaced because of the OR REPLACE insert.
   */
  @Override
  public void insertNotificationPreference(NotificationPreference notificationPreference) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationPreference.insert(notificationPreference);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the table inside a transaction. The statement is acquired before the transaction
   * starts and released in the finally block only after endTransaction, so it returns to the
   * shared pool whether the delete succeeds or throws.
   */
  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns a LiveData whose value is every row of the table, computed on the database query
   * executor rather than the calling thread.
   */
  @Override
  public LiveData<List<NotificationPreference>> loadNotificationPreferences() {
    final String _sql = "SELECT * FROM notification_preference";
    // Zero bound arguments. Every recompute reuses this same query object, so it is released only
    // in finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<NotificationPreference>>(__db.getQueryExecutor()) {
      // Created lazily on the first compute, so the table is watched only once the LiveData is
      // actually computed.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<NotificationPreference> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("notification_preference") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to the table marks the data stale; ComputableLiveData then runs compute
              // again and posts the fresh list.
              invalidate();
            }
          };
          // Registered as a weak observer so the tracker does not keep this LiveData alive after
          // its users drop it.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query. getColumnIndexOrThrow throws if
          // the table lacks any of them, so the table columns and these names must stay in step
          // with the insert above.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfTimezone = _cursor.getColumnIndexOrThrow("timezone");
          final int _cursorIndexOfNotificationTypes = _cursor.getColumnIndexOrThrow("notificationTypes");
          final int _cursorIndexOfPhonePriorityEnforcement = _cursor.getColumnIndexOrThrow("phonePriorityEnforcement");
          final int _cursorIndexOfCanAddDeleteManualDestinations = _cursor.getColumnIndexOrThrow("canAddDeleteManualDestinations");
          final int _cursorIndexOfRequireConsent = _cursor.getColumnIndexOrThrow("requireConsent");
          final int _cursorIndexOfMaxPhones = _cursor.getColumnIndexOrThrow("maxPhones");
          final int _cursorIndexOfMaxEmails = _cursor.getColumnIndexOrThrow("maxEmails");
          final int _cursorIndexOfMaxSms = _cursor.getColumnIndexOrThrow("maxSms");
          final int _cursorIndexOfHasSafeArrival = _cursor.getColumnIndexOrThrow("hasSafeArrival");
          final int _cursorIndexOfHasGuardianDataModel = _cursor.getColumnIndexOrThrow("hasGuardianDataModel");
          final int _cursorIndexOfPhones = _cursor.getColumnIndexOrThrow("phones");
          final int _cursorIndexOfEmails = _cursor.getColumnIndexOrThrow("emails");
          final int _cursorIndexOfSmses = _cursor.getColumnIndexOrThrow("smses");
          final int _cursorIndexOfOnlySms = _cursor.getColumnIndexOrThrow("onlySms");
          final int _cursorIndexOfDevices = _cursor.getColumnIndexOrThrow("devices");
          final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("noti_type_id");
          final int _cursorIndexOfName_1 = _cursor.getColumnIndexOrThrow("noti_type_name");
          final int _cursorIndexOfInfo = _cursor.getColumnIndexOrThrow("info");
          final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          // Sized to the row count; an empty table yields an empty list, not null.
          final List<NotificationPreference> _result = new ArrayList<NotificationPreference>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NotificationPreference _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTimezone;
            _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
            final NotificationPreference.Setting _tmpSettings;
            // Settings is rebuilt as null only when all eight of its columns are NULL. This
            // mirrors the writer, which nulls all eight for a null settings object; if even one
            // column is set, a new Setting is filled from every column.
            if (_cursor.isNull(_cursorIndexOfPhonePriorityEnforcement) && _cursor.isNull(_cursorIndexOfCanAddDeleteManualDestinations) && _cursor.isNull(_cursorIndexOfRequireConsent) && _cursor.isNull(_cursorIndexOfMaxPhones) && _cursor.isNull(_cursorIndexOfMaxEmails) && _cursor.isNull(_cursorIndexOfMaxSms) && _cursor.isNull(_cursorIndexOfHasSafeArrival) && _cursor.isNull(_cursorIndexOfHasGuardianDataModel)) {
              _tmpSettings = null;
            } else {
              _tmpSettings = new NotificationPreference.Setting();
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfPhonePriorityEnforcement);
              _tmpSettings.phonePriorityEnforcement = IntegerTypeConverter.fromIntegerToArrayList(_tmp);
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfCanAddDeleteManualDestinations);
              _tmpSettings.canAddDeleteManualDestinations = _tmp_1 != 0;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfRequireConsent);
              _tmpSettings.requireConsent = _tmp_2 != 0;
              _tmpSettings.maxPhones = _cursor.getInt(_cursorIndexOfMaxPhones);
              _tmpSettings.maxEmails = _cursor.getInt(_cursorIndexOfMaxEmails);
              _tmpSettings.maxSms = _cursor.getInt(_cursorIndexOfMaxSms);
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfHasSafeArrival);
              _tmpSettings.hasSafeArrival = _tmp_3 != 0;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasGuardianDataModel);
              _tmpSettings.hasGuardianDataModel = _tmp_4 != 0;
            }
            final NotificationPreference.DestinationPreference _tmpDestinationPreferences;
            // The five destination columns follow the same rule: all NULL gives null, otherwise
            // each list is parsed by its converter.
            if (_cursor.isNull(_cursorIndexOfPhones) && _cursor.isNull(_cursorIndexOfEmails) && _cursor.isNull(_cursorIndexOfSmses) && _cursor.isNull(_cursorIndexOfOnlySms) && _cursor.isNull(_cursorIndexOfDevices)) {
              _tmpDestinationPreferences = null;
            } else {
              _tmpDestinationPreferences = new NotificationPreference.DestinationPreference();
              // Each converter receives the raw column string, which may be NULL when only some of
              // the destination columns are set.
              _tmpDestinationPreferences.phones = PhoneTypeConverter.fromStringToArrayList(_cursor.getString(_cursorIndexOfPhones));
              _tmpDestinationPreferences.emails = EmailTypeConverter.fromStringToArrayList(_cursor.getString(_cursorIndexOfEmails));
              _tmpDestinationPreferences.smses = SmsTypeConverter.fromStringToArrayList(_cursor.getString(_cursorIndexOfSmses));
              _tmpDestinationPreferences.setOnlySms(SmsTypeConverter.fromStringToArrayList(_cursor.getString(_cursorIndexOfOnlySms)));
              _tmpDestinationPreferences.devices = DeviceTypeConverter.fromStringToArrayList(_cursor.getString(_cursorIndexOfDevices));
            }
            final NotificationPreference.NotificationType _tmpNotiType;
            // The five notification-type columns, read from their prefixed names, follow the same
            // all-NULL rule.
            if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfInfo) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfType)) {
              _tmpNotiType = null;
            } else {
              _tmpNotiType = new NotificationPreference.NotificationType();
              _tmpNotiType.id = _cursor.getInt(_cursorIndexOfId_1);
              _tmpNotiType.name = _cursor.getString(_cursorIndexOfName_1);
              _tmpNotiType.info = _cursor.getString(_cursorIndexOfInfo);
              _tmpNotiType.priority = _cursor.getInt(_cursorIndexOfPriority);
              _tmpNotiType.type = _cursor.getString(_cursorIndexOfType);
            }
            // The constructor takes only id, name and timezone. The remaining fields, including
            // the notificationTypes list parsed from column 4, are assigned afterwards.
            _item = new NotificationPreference(_tmpId,_tmpName,_tmpTimezone);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfNotificationTypes);
            _item.notificationTypes = NotificationTypeConverter.fromStringToArrayList(_tmp_5);
            _item.settings = _tmpSettings;
            _item.destinationPreferences = _tmpDestinationPreferences;
            _item.notiType = _tmpNotiType;
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when reading or a converter throws.
          _cursor.close();
        }
      }

      // Returns the pooled query to Room's pool only when this LiveData object is finalized,
      // because compute reuses it on every invalidation.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Watches the single row whose id equals districtId, using the same lazy observer and recompute
   * scheme as loadNotificationPreferences.
   */
  @Override
  public LiveData<NotificationPreference> loadNotificationPreferenceforDistrict(final int districtId) {
    final String _sql = "SELECT * FROM notification_preference where id = ?";
    // One bound argument. The id is bound once here and stays bound for every later recompute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, districtId);
    return new ComputableLiveData<NotificationPreference>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected NotificationPreference compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("notification_preference") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfTimezone = _cursor.getColumnIndexOrThrow("timezone");
          final int _cursorIndexOfNotificationTypes = _cursor.getColumnIndexOrThrow("notificationTypes");
          final int _cursorIndexOfPhonePriorityEnforcement = _cursor.getColumnIndexOrThrow("phonePriorityEnforcement");
          final int _cursorIndexOfCanAddDeleteManualDestinations = _cursor.getColumnIndexOrThrow("canAddDeleteManualDestinations");
          final int _cursorIndexOfRequireConsent = _cursor.getColumnIndexOrThrow("requireConsent");
          final int _cursorIndexOfMaxPhones = _cursor.getColumnIndexOrThrow("maxPhones");
          final int _cursorIndexOfMaxEmails = _cursor.getColumnIndexOrThrow("maxEmails");
          final int _cursorIndexOfMaxSms = _cursor.getColumnIndexOrThrow("maxSms");
          final int _cursorIndexOfHasSafeArrival = _cursor.getColumnIndexOrThrow("hasSafeArrival");
          final int _cursorIndexOfHasGuardianDataModel = _cursor.getColumnIndexOrThrow("hasGuardianDataModel");
          final int _cursorIndexOfPhones = _cursor.getColumnIndexOrThrow("phones");
          final int _cursorIndexOfEmails = _cursor.getColumnIndexOrThrow("emails");
          final int _cursorIndexOfSmses = _cursor.getColumnIndexOrThrow("smses");
          final int _cursorIndexOfOnlySms = _cursor.getColumnIndexOrThrow("onlySms");
          final int _cursorIndexOfDevices = _cursor.getColumnIndexOrThrow("devices");
          final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("noti_type_id");
          final int _cursorIndexOfName_1 = _cursor.getColumnIndexOrThrow("noti_type_name");
          final int _cursorIndexOfInfo = _cursor.getColumnIndexOrThrow("info");
          final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final NotificationPreference _result;
          // Only the first row is mapped; if several rows match, the rest are ignored.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTimezone;
            _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
            final NotificationPreference.Setting _tmpSettings;
            if (_cursor.isNull(_cursorIndexOfPhonePriorityEnforcement) && _cursor.isNull(_cursorIndexOfCanAddDeleteManualDestinations) && _cursor.isNull(_cursorIndexOfRequireConsent) && _cursor.isNull(_cursorIndexOfMaxPhones) && _cursor.isNull(_cursorIndexOfMaxEmails) && _cursor.isNull(_cursorIndexOfMaxSms) && _cursor.isNull(_cursorIndexOfHasSafeArrival) && _cursor.isNull(_cursorIndexOfHasGuardianDataModel)) {
              _tmpSettings = null;
            } else {
              _tmpSettings = new NotificationPreference.Setting();
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfPhonePriorityEnforcement);
              _tmpSettings.phonePriorityEnforcement = IntegerTypeConverter.fromIntegerToArrayList(_tmp);
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfCanAddDeleteManualDestinations);
              _tmpSettings.canAddDeleteManualDestinations = _tmp_1 != 0;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfRequireConsent);
              _tmpSettings.requireConsent = _tmp_2 != 0;
              _tmpSettings.maxPhones = _cursor.getInt(_cursorIndexOfMaxPhones);
              _tmpSettings.maxEmails = _cursor.getInt(_cursorIndexOfMaxEmails);
              _tmpSettings.maxSms = _cursor.getInt(_cursorIndexOfMaxSms);
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfHasSafeArrival);
              _tmpSettings.hasSafeArrival = _tmp_3 != 0;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasGuardianDataModel);
              _tmpSettings.hasGuardianDataModel = _tmp_4 != 0;
            }
            final NotificationPreference.DestinationPreference _tmpDestinationPreferences;
            if (_cursor.isNull(_cursorIndexOfPhones) && _cursor.isNull(_cursorIndexOfEmails) && _cursor.isNull(_cursorIndexOfSmses) && _cursor.isNull(_cursorIndexOfOnlySms) && _cursor.isNull(_cursorIndexOfDevices)) {
              _tmpDestinationPreferences = null;
            } else {
              _tmpDestinationPreferences = new NotificationPreference.DestinationPreference();
              _tmpDestinationPreferences.phones = PhoneTypeConverter.fromStringToArrayList(_cursor.getString(_cursorIndexOfPhones));
              _tmpDestinationPreferences.emails = EmailTypeConverter.fromStringToArrayList(_cursor.getString(_cursorIndexOfEmails));
              _tmpDestinationPreferences.smses = SmsTypeConverter.fromStringToArrayList(_cursor.getString(_cursorIndexOfSmses));
              _tmpDestinationPreferences.setOnlySms(SmsTypeConverter.fromStringToArrayList(_cursor.getString(_cursorIndexOfOnlySms)));
              _tmpDestinationPreferences.devices = DeviceTypeConverter.fromStringToArrayList(_cursor.getString(_cursorIndexOfDevices));
            }
            final NotificationPreference.NotificationType _tmpNotiType;
            if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfInfo) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfType)) {
              _tmpNotiType = null;
            } else {
              _tmpNotiType = new NotificationPreference.NotificationType();
              _tmpNotiType.id = _cursor.getInt(_cursorIndexOfId_1);
              _tmpNotiType.name = _cursor.getString(_cursorIndexOfName_1);
              _tmpNotiType.info = _cursor.getString(_cursorIndexOfInfo);
              _tmpNotiType.priority = _cursor.getInt(_cursorIndexOfPriority);
              _tmpNotiType.type = _cursor.getString(_cursorIndexOfType);
            }
            _result = new NotificationPreference(_tmpId,_tmpName,_tmpTimezone);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfNotificationTypes);
            _result.notificationTypes = NotificationTypeConverter.fromStringToArrayList(_tmp_5);
            _result.settings = _tmpSettings;
            _result.destinationPreferences = _tmpDestinationPreferences;
            _result.notiType = _tmpNotiType;
          } else {
            // When no row matches, the LiveData emits null, so observers must handle a null value,
            // for example before the row is first inserted or after deleteAll.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same release-on-finalize rule as the list query, since the bound query serves every
        // recompute.
        _statement.release();
      }
    }.getLiveData();
  }
}
