/*
 * Opens the schedule database through a RoomOpenHelper. On first creation it makes the `schedule`
 * table and stores the schema's identity hash. On each open it keeps the handle and starts
 * invalidation tracking, and it rejects a stored table that lacks scheduleTitle or creatTime.
 * clearAllTables empties the table in a transaction, then checkpoints and vacuums. getScheduleDao
 * builds one ScheduleDao_Impl on first call and returns it afterwards.
 */
package com.mjgdd.ygdhb.vdfgh;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import app.calendar.settings.db.ScheduleDao_Impl;
import app.calendar.settings.db.ScheduleDao;
/**
 * The implementation of ScheduleDatabase in the form Room's compiler generates: the schema of the
 * `schedule` table that the schedule DAO reads and writes, and the DAO itself.
 */
public final class ScheduleDatabase_Impl extends ScheduleDatabase {
  private volatile ScheduleDao _scheduleDao;

  /**
   * IF NOT EXISTS makes this harmless when the table is already there; the four NOT NULL flag
   * columns have no default, so every insert must supply them.
   */
  private static final String CREATE_SCHEDULE = "CREATE TABLE IF NOT EXISTS `schedule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scheduleTitle` TEXT, `startDayTime` INTEGER, `endDayTime` INTEGER, `isAllDay` INTEGER NOT NULL, `remindType` INTEGER, `remindHourTime` TEXT, `remindMineTime` TEXT, `repeatContent` TEXT, `repeatType` INTEGER, `priorityleve` INTEGER, `priorityContent` TEXT, `projectName` TEXT, `iconLevel` INTEGER, `iconColorLevel` INTEGER, `childTasks` TEXT, `isWaitTransact` INTEGER NOT NULL, `images` TEXT, `isPostpone` INTEGER NOT NULL, `monthViewBackground` TEXT, `remark` TEXT, `isComplate` INTEGER NOT NULL, `creatTime` INTEGER)";

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the two strings passed after the delegate are the identity hash and legacy
    // hash that the helper compares with the one stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(CREATE_SCHEDULE);
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, equal to the first hash given to RoomOpenHelper, so
        // later opens find a match.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6c1f1b2e4d5c6b7a8f9e0d1c2b3a4f5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only `schedule` is dropped; room_master_table stays, and createAllTables overwrites its
        // row with INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `schedule`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Runs on every open, storing the handle in RoomDatabase's field and setting up the
        // tracker on that same database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final TableInfo _existing = TableInfo.read(_db, "schedule");
        // Only these two columns are checked, so any table holding both passes; a false result
        // stops the helper from opening the database.
        if (!_existing.columns.containsKey("scheduleTitle") || !_existing.columns.containsKey("creatTime")) {
          return new RoomOpenHelper.ValidationResult(false, "schedule: the stored table lacks the record's columns");
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a6c1f1b2e4d5c6b7a8f9e0d1c2b3a4f5", "b7d2e3f4a5b6c7d8e9f0a1b2c3d4e5f6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "schedule");
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // endTransaction in finally always runs; if the delete throws, setTransactionSuccessful is
      // skipped and the delete rolls back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `schedule`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves write-ahead-log pages into the main file; SQLite refuses VACUUM
      // inside a transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @NonNull
  @Override
  public ScheduleDao getScheduleDao() {
    // Double-checked creation on the volatile field: concurrent first calls still build one
    // ScheduleDao_Impl, and later calls skip the lock.
    if (_scheduleDao != null) {
      return _scheduleDao;
    } else {
      synchronized(this) {
        if (_scheduleDao == null) {
          _scheduleDao = new ScheduleDao_Impl(this);
        }
        return _scheduleDao;
      }
    }
  }
}
