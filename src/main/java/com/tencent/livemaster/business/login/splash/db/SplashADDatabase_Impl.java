/*
 * Supplies the concrete database behind SplashADDatabase. createOpenHelper wires a RoomOpenHelper
 * whose delegate creates, drops and checks the single SplashAD table at schema version 1. It then
 * hands the resulting configuration to the configured SQLite open helper factory. The invalidation
 * tracker watches SplashAD so observers can be told of changes. getSplashAdDao hands out one
 * lazily created SplashADDaoImpl per database instance, and clearAllTables empties the table, then
 * checkpoints the write-ahead log and vacuums the file.
 */
package com.tencent.livemaster.business.login.splash.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class SplashADDatabase_Impl extends SplashADDatabase {
  /**
   * volatile so that the unlocked read in getSplashAdDao sees a fully built DAO published by
   * another thread.
   */
  private volatile SplashADDao _splashADDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1. The two hash strings passed to RoomOpenHelper let it
    // detect, when the file is opened, a stored schema that does not match this code.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must stay in step with validateMigration below and
        // with the DAO's bind and read code. ad_id is the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SplashAD` (`ad_id` TEXT NOT NULL, `duration` INTEGER NOT NULL, `skip_time` INTEGER NOT NULL, `jump_action` TEXT, `start_ts` INTEGER NOT NULL, `end_ts` INTEGER NOT NULL, `status` INTEGER NOT NULL, `ad_type` INTEGER NOT NULL, `ad_url` TEXT, `force_recommend` INTEGER NOT NULL, `recommend_video_id` TEXT, `recommend_video_url` TEXT, PRIMARY KEY(`ad_id`))");
        // Bookkeeping table that stores the schema identity hash, which is checked on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7bcad7775433936f2ed0041d5c605433\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only SplashAD and leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `SplashAD`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts and before the registered
        // callbacks run, so both see the open database.
        mDatabase = _db;
        SplashADDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of SplashAD. Each entry gives a column's name, its SQL type, whether it
        // is NOT NULL, and its primary-key position: 1 for ad_id and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsSplashAD = new HashMap<String, TableInfo.Column>(12);
        _columnsSplashAD.put("ad_id", new TableInfo.Column("ad_id", "TEXT", true, 1));
        _columnsSplashAD.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsSplashAD.put("skip_time", new TableInfo.Column("skip_time", "INTEGER", true, 0));
        _columnsSplashAD.put("jump_action", new TableInfo.Column("jump_action", "TEXT", false, 0));
        _columnsSplashAD.put("start_ts", new TableInfo.Column("start_ts", "INTEGER", true, 0));
        _columnsSplashAD.put("end_ts", new TableInfo.Column("end_ts", "INTEGER", true, 0));
        _columnsSplashAD.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsSplashAD.put("ad_type", new TableInfo.Column("ad_type", "INTEGER", true, 0));
        _columnsSplashAD.put("ad_url", new TableInfo.Column("ad_url", "TEXT", false, 0));
        _columnsSplashAD.put("force_recommend", new TableInfo.Column("force_recommend", "INTEGER", true, 0));
        _columnsSplashAD.put("recommend_video_id", new TableInfo.Column("recommend_video_id", "TEXT", false, 0));
        _columnsSplashAD.put("recommend_video_url", new TableInfo.Column("recommend_video_url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSplashAD = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSplashAD = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSplashAD = new TableInfo("SplashAD", _columnsSplashAD, _foreignKeysSplashAD, _indicesSplashAD);
        // Reads the table as it exists on disk after a migration. Any difference in columns,
        // foreign keys or indices fails the open with IllegalStateException.
        final TableInfo _existingSplashAD = TableInfo.read(_db, "SplashAD");
        if (! _infoSplashAD.equals(_existingSplashAD)) {
          throw new IllegalStateException("Migration didn't properly handle SplashAD(com.tencent.livemaster.business.login.splash.db.SplashADEntity).\n"
                  + " Expected:\n" + _infoSplashAD + "\n"
                  + " Found:\n" + _existingSplashAD);
        }
      }
    }, "7bcad7775433936f2ed0041d5c605433", "f5e44abdb4f509363fc0413f334c36a6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete, checkpoint and VACUUM are blocking
    // disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SplashAD`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction so the checkpoint sees the committed delete. VACUUM is skipped
      // while an outer transaction is still open, because SQLite refuses VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // SplashAD is the only table tracked for changes.
    return new InvalidationTracker(this, "SplashAD");
  }

  @Override
  public SplashADDao getSplashAdDao() {
    // Fast path with no locking once the DAO exists. The synchronized block checks again, so two
    // racing threads still create only one DAO.
    if (_splashADDao != null) {
      return _splashADDao;
    } else {
      synchronized(this) {
        if(_splashADDao == null) {
          _splashADDao = new SplashADDaoImpl(this);
        }
        return _splashADDao;
      }
    }
  }
}
