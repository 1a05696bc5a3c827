/*
 * Supplies the concrete Room database behind ShortVideoRecordEditInfoDatabase: schema creation,
 * schema checks, change tracking, table clearing and DAO creation. createOpenHelper wires a
 * RoomOpenHelper delegate at schema version 1 into the configured SQLite helper factory. When the
 * file is first made, createAllTables runs, and on every open onOpen hands the connection to the
 * base class and starts the invalidation tracker before user callbacks run. validateMigration
 * compares both tables against the expected column sets and throws on a mismatch. The DAO getters
 * create each implementation on first use and return that same object afterwards.
 */
package com.tencent.livemaster.report.shortvideoupload.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class ShortVideoRecordEditInfoDatabase_Impl extends ShortVideoRecordEditInfoDatabase {
  /**
   * Volatile so that the unsynchronized null check in recordEditInfoDao sees a fully published DAO
   * written by another thread.
   */
  private volatile ShortVideoRecordEditInfoDao recordEditInfoDao;

  private volatile ShortVideoSplitFileInfoDao splitFileInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version. RoomOpenHelper also checks that the identity hash passed
    // after the delegate equals the one stored in room_master_table, so both must change together
    // with the schema.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags here must agree with validateMigration and with
        // the SQL in ShortVideoRecordEditInfoDaoImpl. video_id is the primary key, so each video
        // has at most one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ShortVideoRecordEditInfo` (`video_id` TEXT NOT NULL, `video_publish_path` TEXT, `type` INTEGER NOT NULL, `another_video_id` TEXT, `music_id` TEXT, `duration_ms_before_edit` INTEGER NOT NULL, `audio_duration_ms_before_edit` INTEGER NOT NULL, `bitrate_before_edit` INTEGER NOT NULL, `publish_music_id` TEXT, `publish_filter_id` TEXT, `duration_ms` INTEGER NOT NULL, `audio_duration_ms` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `bitrate` INTEGER NOT NULL, PRIMARY KEY(`video_id`))");
        // Split-file rows get an AUTOINCREMENT id, and video_id here is neither unique nor NOT
        // NULL, so many split files can point at one video id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ShortVideoSplitFileInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video_id` TEXT, `name` TEXT, `duration_ms` INTEGER NOT NULL, `bitrate` INTEGER NOT NULL, `audio_duration_ms` INTEGER NOT NULL, `audio_bitrate` INTEGER NOT NULL, `audio_channel` INTEGER NOT NULL, `audio_sample_rate` INTEGER NOT NULL, `filter_id` TEXT, `sticker_id` TEXT, `record_mode` INTEGER NOT NULL, `fps` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed-id row holds the schema identity hash that RoomOpenHelper reads back on later
        // opens, and INSERT OR REPLACE keeps it a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"488d101b96cfee5963687d3f8d38062c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ShortVideoRecordEditInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `ShortVideoSplitFileInfo`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (ShortVideoRecordEditInfoDatabase_Impl.this.mCallbacks != null) {
          final int _size = ShortVideoRecordEditInfoDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ShortVideoRecordEditInfoDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set and the invalidation tracker initialised before the user onOpen
        // callbacks run, so a callback that queries or observes tables already has a live
        // connection.
        ShortVideoRecordEditInfoDatabase_Impl.this.mDatabase = _db;
        ShortVideoRecordEditInfoDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ShortVideoRecordEditInfoDatabase_Impl.this.mCallbacks != null) {
          final int _size = ShortVideoRecordEditInfoDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ShortVideoRecordEditInfoDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsShortVideoRecordEditInfo = new HashMap<String, TableInfo.Column>(15);
        // Each Column gives the name, SQL type, NOT NULL flag and primary-key position. video_id
        // is NOT NULL with position 1, while a plain column like video_publish_path is nullable
        // with position 0.
        _columnsShortVideoRecordEditInfo.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 1));
        _columnsShortVideoRecordEditInfo.put("video_publish_path", new TableInfo.Column("video_publish_path", "TEXT", false, 0));
        _columnsShortVideoRecordEditInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsShortVideoRecordEditInfo.put("another_video_id", new TableInfo.Column("another_video_id", "TEXT", false, 0));
        _columnsShortVideoRecordEditInfo.put("music_id", new TableInfo.Column("music_id", "TEXT", false, 0));
        _columnsShortVideoRecordEditInfo.put("duration_ms_before_edit", new TableInfo.Column("duration_ms_before_edit", "INTEGER", true, 0));
        _columnsShortVideoRecordEditInfo.put("audio_duration_ms_before_edit", new TableInfo.Column("audio_duration_ms_before_edit", "INTEGER", true, 0));
        _columnsShortVideoRecordEditInfo.put("bitrate_before_edit", new TableInfo.Column("bitrate_before_edit", "INTEGER", true, 0));
        _columnsShortVideoRecordEditInfo.put("publish_music_id", new TableInfo.Column("publish_music_id", "TEXT", false, 0));
        _columnsShortVideoRecordEditInfo.put("publish_filter_id", new TableInfo.Column("publish_filter_id", "TEXT", false, 0));
        _columnsShortVideoRecordEditInfo.put("duration_ms", new TableInfo.Column("duration_ms", "INTEGER", true, 0));
        _columnsShortVideoRecordEditInfo.put("audio_duration_ms", new TableInfo.Column("audio_duration_ms", "INTEGER", true, 0));
        _columnsShortVideoRecordEditInfo.put("width", new TableInfo.Column("width", "INTEGER", true, 0));
        _columnsShortVideoRecordEditInfo.put("height", new TableInfo.Column("height", "INTEGER", true, 0));
        _columnsShortVideoRecordEditInfo.put("bitrate", new TableInfo.Column("bitrate", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShortVideoRecordEditInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShortVideoRecordEditInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShortVideoRecordEditInfo = new TableInfo("ShortVideoRecordEditInfo", _columnsShortVideoRecordEditInfo, _foreignKeysShortVideoRecordEditInfo, _indicesShortVideoRecordEditInfo);
        final TableInfo _existingShortVideoRecordEditInfo = TableInfo.read(_db, "ShortVideoRecordEditInfo");
        // A mismatch in any column, type, nullability or key throws IllegalStateException with the
        // expected and found layouts, and the database fails to open.
        if (! _infoShortVideoRecordEditInfo.equals(_existingShortVideoRecordEditInfo)) {
          throw new IllegalStateException("Migration didn't properly handle ShortVideoRecordEditInfo(com.tencent.livemaster.report.shortvideoupload.db.ShortVideoRecordEditInfo).\n"
                  + " Expected:\n" + _infoShortVideoRecordEditInfo + "\n"
                  + " Found:\n" + _existingShortVideoRecordEditInfo);
        }
        // Same check for the split-file table: its id is the single primary-key column, and both
        // string ids may be NULL.
        final HashMap<String, TableInfo.Column> _columnsShortVideoSplitFileInfo = new HashMap<String, TableInfo.Column>(15);
        _columnsShortVideoSplitFileInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsShortVideoSplitFileInfo.put("video_id", new TableInfo.Column("video_id", "TEXT", false, 0));
        _columnsShortVideoSplitFileInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsShortVideoSplitFileInfo.put("duration_ms", new TableInfo.Column("duration_ms", "INTEGER", true, 0));
        _columnsShortVideoSplitFileInfo.put("bitrate", new TableInfo.Column("bitrate", "INTEGER", true, 0));
        _columnsShortVideoSplitFileInfo.put("audio_duration_ms", new TableInfo.Column("audio_duration_ms", "INTEGER", true, 0));
        _columnsShortVideoSplitFileInfo.put("audio_bitrate", new TableInfo.Column("audio_bitrate", "INTEGER", true, 0));
        _columnsShortVideoSplitFileInfo.put("audio_channel", new TableInfo.Column("audio_channel", "INTEGER", true, 0));
        _columnsShortVideoSplitFileInfo.put("audio_sample_rate", new TableInfo.Column("audio_sample_rate", "INTEGER", true, 0));
        _columnsShortVideoSplitFileInfo.put("filter_id", new TableInfo.Column("filter_id", "TEXT", false, 0));
        _columnsShortVideoSplitFileInfo.put("sticker_id", new TableInfo.Column("sticker_id", "TEXT", false, 0));
        _columnsShortVideoSplitFileInfo.put("record_mode", new TableInfo.Column("record_mode", "INTEGER", true, 0));
        _columnsShortVideoSplitFileInfo.put("fps", new TableInfo.Column("fps", "INTEGER", true, 0));
        _columnsShortVideoSplitFileInfo.put("width", new TableInfo.Column("width", "INTEGER", true, 0));
        _columnsShortVideoSplitFileInfo.put("height", new TableInfo.Column("height", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShortVideoSplitFileInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShortVideoSplitFileInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShortVideoSplitFileInfo = new TableInfo("ShortVideoSplitFileInfo", _columnsShortVideoSplitFileInfo, _foreignKeysShortVideoSplitFileInfo, _indicesShortVideoSplitFileInfo);
        final TableInfo _existingShortVideoSplitFileInfo = TableInfo.read(_db, "ShortVideoSplitFileInfo");
        if (! _infoShortVideoSplitFileInfo.equals(_existingShortVideoSplitFileInfo)) {
          throw new IllegalStateException("Migration didn't properly handle ShortVideoSplitFileInfo(com.tencent.livemaster.report.shortvideoupload.db.ShortVideoSplitFileInfo).\n"
                  + " Expected:\n" + _infoShortVideoSplitFileInfo + "\n"
                  + " Found:\n" + _existingShortVideoSplitFileInfo);
        }
      }
    }, "488d101b96cfee5963687d3f8d38062c", "8e7e3c52efd8f27f0f8ed523c9b063b9");
    // Passes RoomOpenHelper as the SQLite callback, so create, upgrade and open events go through
    // the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory comes from the builder configuration, so the SQLite helper implementation can be
    // swapped without touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "ShortVideoRecordEditInfo","ShortVideoSplitFileInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws IllegalStateException on the main thread unless the builder allowed main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction. If the second fails, endTransaction without
      // setTransactionSuccessful rolls back the first, so neither table is left cleared on its
      // own.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ShortVideoRecordEditInfo`");
      _db.execSQL("DELETE FROM `ShortVideoSplitFileInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ShortVideoRecordEditInfoDao recordEditInfoDao() {
    // Fast path without a lock once the DAO exists. The synchronized block below re-checks, so two
    // racing first calls still create only one instance.
    if (recordEditInfoDao != null) {
      return recordEditInfoDao;
    } else {
      synchronized(this) {
        if(recordEditInfoDao == null) {
          recordEditInfoDao = new ShortVideoRecordEditInfoDaoImpl(this);
        }
        return recordEditInfoDao;
      }
    }
  }

  @Override
  public ShortVideoSplitFileInfoDao splitFileInfoDao() {
    if (splitFileInfoDao != null) {
      return splitFileInfoDao;
    } else {
      synchronized(this) {
        if(splitFileInfoDao == null) {
          // Built around the same database object as recordEditInfoDao, so transactions from both
          // DAOs go through one RoomDatabase.
          splitFileInfoDao = new ShortVideoSplitFileDaoImpl(this);
        }
        return splitFileInfoDao;
      }
    }
  }
}
