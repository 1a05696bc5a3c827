/*
 * Stores and reads the per-segment records of a short video in the ShortVideoSplitFileInfo table
 * through Room, one row per split file. The constructor builds an insertion adapter and three
 * reusable delete statements against the given database, and the write methods use them. Each
 * write runs in its own transaction, which commits only if setTransactionSuccessful is reached
 * before endTransaction. findByVideoId binds one video id, walks the result cursor and copies
 * every column into a new record, returning them in ascending id order.
 */
package com.tencent.livemaster.report.shortvideoupload.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoSplitFileDaoImpl implements ShortVideoSplitFileInfoDao {
    /**
     * The database passed to the constructor; every statement below is tied to it and every
     * transaction is opened on it.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfShortVideoSplitFileInfo;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByVideoId;

    public ShortVideoSplitFileDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfShortVideoSplitFileInfo = new EntityInsertionAdapter<ShortVideoSplitFileInfo>(__db) {
            @Override
            public String createQuery() {
                // The id goes through nullif(?, 0), so a record whose id is 0 binds NULL and the
                // database can choose the key. A non-zero id keeps its value, and OR REPLACE then
                // overwrites any row already holding that id instead of failing.
                return "INSERT OR REPLACE INTO `ShortVideoSplitFileInfo`(`id`,`video_id`,`name`,`duration_ms`,`bitrate`,`audio_duration_ms`,`audio_bitrate`,`audio_channel`,`audio_sample_rate`,`filter_id`,`sticker_id`,`record_mode`,`fps`,`width`,`height`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShortVideoSplitFileInfo value) {
                // Parameter positions must match the column order in createQuery exactly and are
                // 1-based: id is 1, video_id is 2, and so on up to height at 15.
                stmt.bindLong(1, value.id);
                // Android's bindString is not used with null, so each String field that may be
                // null is bound as SQL NULL instead.
                if (value.videoId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.videoId);
                }
                if (value.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.name);
                }
                stmt.bindLong(4, value.durationMs);
                stmt.bindLong(5, value.bitrate);
                stmt.bindLong(6, value.audioDurationMs);
                stmt.bindLong(7, value.audioBitrate);
                stmt.bindLong(8, value.audioChannel);
                stmt.bindLong(9, value.audioSampleRate);
                if (value.filterId == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.filterId);
                }
                if (value.stickerId == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.stickerId);
                }
                stmt.bindLong(12, value.recordMode);
                stmt.bindLong(13, value.fps);
                stmt.bindLong(14, value.width);
                stmt.bindLong(15, value.height);
            }
        };
        // Shared statements are compiled once and reused by later calls; a caller must acquire one
        // and release it when done.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE from ShortVideoSplitFileInfo";
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM ShortVideoSplitFileInfo WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeleteByVideoId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM ShortVideoSplitFileInfo WHERE video_id = ?";
            }
        };
    }

    @Override
    public long insert(ShortVideoSplitFileInfo video) {
        // Running the single insert in a transaction means a failure inside the adapter rolls back
        // cleanly before the exception reaches the caller.
        this.__db.beginTransaction();
        try {
            // Returns the rowid SQLite reports for the row just written, which is the generated
            // key when the id was 0.
            long _result = this.__insertionAdapterOfShortVideoSplitFileInfo.insertAndReturnId(video);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public long[] insertAll(List<ShortVideoSplitFileInfo> videos) {
        this.__db.beginTransaction();
        try {
            // The whole list goes in one transaction, so an exception on any element rolls back
            // every row of the batch. The returned array holds one rowid per element, in list
            // order.
            long[] _result = this.__insertionAdapterOfShortVideoSplitFileInfo.insertAndReturnIdsArray(videos);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteById(int id) {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        this.__db.beginTransaction();
        try {
            // The id is rebound on each call, overwriting whatever a previous caller bound to the
            // shared statement.
            _stmt.bindLong(1, id);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public void deleteByVideoId(String videoId) {
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByVideoId.acquire();
        this.__db.beginTransaction();
        try {
            // A null videoId binds NULL, and because video_id = NULL is never true in SQL, that
            // call deletes no rows at all.
            if (videoId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, videoId);
            }
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByVideoId.release(_stmt);
        }
    }

    @Override
    public List<ShortVideoSplitFileInfo> findByVideoId(String videoId) {
        // ORDER BY id returns segments in insertion order when ids are generated, e.g. ids 3, 4, 7
        // come back in that order.
        final String _sql = "SELECT * from ShortVideoSplitFileInfo WHERE video_id = ? ORDER BY id";
        // The query object is taken from Room's pool sized for one argument and must be released,
        // which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (videoId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, videoId);
        }
        final Cursor _cursor = this.__db.query(_statement);
        try {
            // Column positions are looked up once before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if the result lacks any named column.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDurationMs = _cursor.getColumnIndexOrThrow("duration_ms");
            final int _cursorIndexOfBitrate = _cursor.getColumnIndexOrThrow("bitrate");
            final int _cursorIndexOfAudioDurationMs = _cursor.getColumnIndexOrThrow("audio_duration_ms");
            final int _cursorIndexOfAudioBitrate = _cursor.getColumnIndexOrThrow("audio_bitrate");
            final int _cursorIndexOfAudioChannel = _cursor.getColumnIndexOrThrow("audio_channel");
            final int _cursorIndexOfAudioSampleRate = _cursor.getColumnIndexOrThrow("audio_sample_rate");
            final int _cursorIndexOfFilterId = _cursor.getColumnIndexOrThrow("filter_id");
            final int _cursorIndexOfStickerId = _cursor.getColumnIndexOrThrow("sticker_id");
            final int _cursorIndexOfRecordMode = _cursor.getColumnIndexOrThrow("record_mode");
            final int _cursorIndexOfFps = _cursor.getColumnIndexOrThrow("fps");
            final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            // The list is presized with the row count; an empty result yields an empty list, never
            // null.
            final List<ShortVideoSplitFileInfo> _result = new ArrayList<ShortVideoSplitFileInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ShortVideoSplitFileInfo _item;
                _item = new ShortVideoSplitFileInfo();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.durationMs = _cursor.getLong(_cursorIndexOfDurationMs);
                _item.bitrate = _cursor.getLong(_cursorIndexOfBitrate);
                _item.audioDurationMs = _cursor.getLong(_cursorIndexOfAudioDurationMs);
                _item.audioBitrate = _cursor.getInt(_cursorIndexOfAudioBitrate);
                _item.audioChannel = _cursor.getInt(_cursorIndexOfAudioChannel);
                _item.audioSampleRate = _cursor.getInt(_cursorIndexOfAudioSampleRate);
                _item.filterId = _cursor.getString(_cursorIndexOfFilterId);
                _item.stickerId = _cursor.getString(_cursorIndexOfStickerId);
                _item.recordMode = _cursor.getInt(_cursorIndexOfRecordMode);
                _item.fps = _cursor.getInt(_cursorIndexOfFps);
                _item.width = _cursor.getInt(_cursorIndexOfWidth);
                _item.height = _cursor.getInt(_cursorIndexOfHeight);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, and both happen even when
            // a read throws.
            _cursor.close();
            _statement.release();
        }
    }
}
