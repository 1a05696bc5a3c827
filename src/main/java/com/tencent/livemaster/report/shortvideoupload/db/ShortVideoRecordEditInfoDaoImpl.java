/*
 * Writes and reads ShortVideoRecordEditInfo rows in one Room database through prepared SQL. The
 * constructor builds the insertion adapter and the shared delete statements once. insert and
 * deleteByVideoId run them inside a database transaction, while the two finders run a pooled
 * SELECT with LIMIT 1 and copy the first row's fifteen columns into a new object by column index.
 * Each method hands back its statement or cursor in a finally block, so a thrown SQLite error
 * still closes the cursor and returns pooled statements. The finders never fill splitFileInfos, so
 * it stays null on every object they return.
 */
package com.tencent.livemaster.report.shortvideoupload.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

public class ShortVideoRecordEditInfoDaoImpl implements ShortVideoRecordEditInfoDao {
  private final RoomDatabase database;

  /**
   * Binds an object's fields to the fifteen placeholders of the INSERT in declaration order, so
   * the numbered indexes in bind must match the column list in createQuery.
   */
  private final EntityInsertionAdapter<ShortVideoRecordEditInfo> insertionAdapter;

  private final SharedSQLiteStatement deleteAllAdapter;

  /**
   * Reused DELETE statement. acquire hands out the compiled statement and release returns it, so
   * deleteByVideoId must pair the two calls.
   */
  private final SharedSQLiteStatement deleteByVideoIdAdapter;

  public ShortVideoRecordEditInfoDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ShortVideoRecordEditInfo>(database) {
      @Override
      public String createQuery() {
        // video_id is the primary key, so INSERT OR REPLACE on an existing videoId deletes the old
        // row and writes the new one. A second insert for id "a" overwrites the first instead of
        // failing.
        return "INSERT OR REPLACE INTO `ShortVideoRecordEditInfo`(`video_id`,`video_publish_path`,`type`,`another_video_id`,`music_id`,`duration_ms_before_edit`,`audio_duration_ms_before_edit`,`bitrate_before_edit`,`publish_music_id`,`publish_filter_id`,`duration_ms`,`audio_duration_ms`,`width`,`height`,`bitrate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShortVideoRecordEditInfo value) {
        // A null videoId binds NULL, which the table's NOT NULL video_id column has no default
        // for, so the insert throws instead of storing the row.
        if (value.videoId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.videoId);
        }
        if (value.videoPublishPath == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.videoPublishPath);
        }
        // Integer fields widen to long for binding, and the finders narrow type, width and height
        // back with getInt.
        stmt.bindLong(3, value.type);
        if (value.anotherVideoId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.anotherVideoId);
        }
        if (value.musicId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.musicId);
        }
        stmt.bindLong(6, value.durationMsBeforeEdit);
        stmt.bindLong(7, value.audioDurationMsBeforeEdit);
        stmt.bindLong(8, value.bitrateBeforeEdit);
        if (value.publishMusicId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.publishMusicId);
        }
        if (value.publishFilterId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.publishFilterId);
        }
        stmt.bindLong(11, value.durationMs);
        stmt.bindLong(12, value.audioDurationMs);
        stmt.bindLong(13, value.width);
        stmt.bindLong(14, value.height);
        stmt.bindLong(15, value.bitrate);
      }
    };
    this.deleteAllAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from ShortVideoRecordEditInfo";
        return _query;
      }
    };
    this.deleteByVideoIdAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ShortVideoRecordEditInfo WHERE video_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(ShortVideoRecordEditInfo obj) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the write back.
    database.beginTransaction();
    try {
      // Returns the SQLite rowid of the written row. video_id is TEXT, so this is the hidden
      // rowid, not the key.
      long _result = insertionAdapter.insertAndReturnId(obj);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteByVideoId(String videoId) {
    // The statement is acquired before the transaction and released only after endTransaction, so
    // a failure while binding or executing still returns it for reuse.
    final SupportSQLiteStatement _stmt = deleteByVideoIdAdapter.acquire();
    database.beginTransaction();
    try {
      // A null id binds NULL, and video_id = NULL is never true in SQL, so the call deletes
      // nothing. An id with no row also deletes nothing, without error.
      if (videoId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, videoId);
      }
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByVideoIdAdapter.release(_stmt);
    }
  }

  @Override
  public ShortVideoRecordEditInfo findByVideoPublishPath(String videoPublishPath) {
    // Taken from RoomSQLiteQuery's pool with one argument slot; the finally block gives it back
    // with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from ShortVideoRecordEditInfo WHERE video_publish_path = ? LIMIT 1", 1);
    // video_publish_path has no unique constraint, so LIMIT 1 returns just one of several rows
    // sharing a path, in whatever order SQLite reads them. A null path matches nothing.
    if (videoPublishPath == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, videoPublishPath);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      // Column positions are looked up by name rather than assumed from SELECT *, and
      // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column.
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfVideoPublishPath = _cursor.getColumnIndexOrThrow("video_publish_path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfAnotherVideoId = _cursor.getColumnIndexOrThrow("another_video_id");
      final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("music_id");
      final int _cursorIndexOfDurationMsBeforeEdit = _cursor.getColumnIndexOrThrow("duration_ms_before_edit");
      final int _cursorIndexOfAudioDurationMsBeforeEdit = _cursor.getColumnIndexOrThrow("audio_duration_ms_before_edit");
      final int _cursorIndexOfBitrateBeforeEdit = _cursor.getColumnIndexOrThrow("bitrate_before_edit");
      final int _cursorIndexOfPublishMusicId = _cursor.getColumnIndexOrThrow("publish_music_id");
      final int _cursorIndexOfPublishFilterId = _cursor.getColumnIndexOrThrow("publish_filter_id");
      final int _cursorIndexOfDurationMs = _cursor.getColumnIndexOrThrow("duration_ms");
      final int _cursorIndexOfAudioDurationMs = _cursor.getColumnIndexOrThrow("audio_duration_ms");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfBitrate = _cursor.getColumnIndexOrThrow("bitrate");
      final ShortVideoRecordEditInfo _result;
      // moveToFirst is false on an empty result, which makes the method return null rather than an
      // empty object.
      if(_cursor.moveToFirst()) {
        _result = new ShortVideoRecordEditInfo();
        // getString returns null for NULL text columns such as music_id. The integer columns are
        // all NOT NULL, so getLong and getInt read stored values.
        _result.videoId = _cursor.getString(_cursorIndexOfVideoId);
        _result.videoPublishPath = _cursor.getString(_cursorIndexOfVideoPublishPath);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.anotherVideoId = _cursor.getString(_cursorIndexOfAnotherVideoId);
        _result.musicId = _cursor.getString(_cursorIndexOfMusicId);
        _result.durationMsBeforeEdit = _cursor.getLong(_cursorIndexOfDurationMsBeforeEdit);
        _result.audioDurationMsBeforeEdit = _cursor.getLong(_cursorIndexOfAudioDurationMsBeforeEdit);
        _result.bitrateBeforeEdit = _cursor.getLong(_cursorIndexOfBitrateBeforeEdit);
        _result.publishMusicId = _cursor.getString(_cursorIndexOfPublishMusicId);
        _result.publishFilterId = _cursor.getString(_cursorIndexOfPublishFilterId);
        _result.durationMs = _cursor.getLong(_cursorIndexOfDurationMs);
        _result.audioDurationMs = _cursor.getLong(_cursorIndexOfAudioDurationMs);
        _result.width = _cursor.getInt(_cursorIndexOfWidth);
        _result.height = _cursor.getInt(_cursorIndexOfHeight);
        _result.bitrate = _cursor.getLong(_cursorIndexOfBitrate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and this runs even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as findByVideoPublishPath, but keyed on video_id. Because video_id is the primary
   * key, at most one row can match, and LIMIT 1 only caps the result.
   */
  @Override
  public ShortVideoRecordEditInfo findByVideoId(String videoId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from ShortVideoRecordEditInfo WHERE video_id = ? LIMIT 1", 1);
    // A null id binds NULL and matches no row, so the result is null.
    if (videoId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, videoId);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfVideoPublishPath = _cursor.getColumnIndexOrThrow("video_publish_path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfAnotherVideoId = _cursor.getColumnIndexOrThrow("another_video_id");
      final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("music_id");
      final int _cursorIndexOfDurationMsBeforeEdit = _cursor.getColumnIndexOrThrow("duration_ms_before_edit");
      final int _cursorIndexOfAudioDurationMsBeforeEdit = _cursor.getColumnIndexOrThrow("audio_duration_ms_before_edit");
      final int _cursorIndexOfBitrateBeforeEdit = _cursor.getColumnIndexOrThrow("bitrate_before_edit");
      final int _cursorIndexOfPublishMusicId = _cursor.getColumnIndexOrThrow("publish_music_id");
      final int _cursorIndexOfPublishFilterId = _cursor.getColumnIndexOrThrow("publish_filter_id");
      final int _cursorIndexOfDurationMs = _cursor.getColumnIndexOrThrow("duration_ms");
      final int _cursorIndexOfAudioDurationMs = _cursor.getColumnIndexOrThrow("audio_duration_ms");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfBitrate = _cursor.getColumnIndexOrThrow("bitrate");
      final ShortVideoRecordEditInfo _result;
      if(_cursor.moveToFirst()) {
        _result = new ShortVideoRecordEditInfo();
        _result.videoId = _cursor.getString(_cursorIndexOfVideoId);
        _result.videoPublishPath = _cursor.getString(_cursorIndexOfVideoPublishPath);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.anotherVideoId = _cursor.getString(_cursorIndexOfAnotherVideoId);
        _result.musicId = _cursor.getString(_cursorIndexOfMusicId);
        _result.durationMsBeforeEdit = _cursor.getLong(_cursorIndexOfDurationMsBeforeEdit);
        _result.audioDurationMsBeforeEdit = _cursor.getLong(_cursorIndexOfAudioDurationMsBeforeEdit);
        _result.bitrateBeforeEdit = _cursor.getLong(_cursorIndexOfBitrateBeforeEdit);
        _result.publishMusicId = _cursor.getString(_cursorIndexOfPublishMusicId);
        _result.publishFilterId = _cursor.getString(_cursorIndexOfPublishFilterId);
        _result.durationMs = _cursor.getLong(_cursorIndexOfDurationMs);
        _result.audioDurationMs = _cursor.getLong(_cursorIndexOfAudioDurationMs);
        _result.width = _cursor.getInt(_cursorIndexOfWidth);
        _result.height = _cursor.getInt(_cursorIndexOfHeight);
        _result.bitrate = _cursor.getLong(_cursorIndexOfBitrate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
