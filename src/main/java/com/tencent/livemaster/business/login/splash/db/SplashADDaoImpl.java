/*
 * Implements the splash ad DAO over a RoomDatabase. The constructor builds one reusable insert
 * statement and one shared delete statement, and each read builds its own RoomSQLiteQuery when it
 * is called. Writes run inside a transaction that commits only if the statement finishes without
 * throwing, and endTransaction in a finally block rolls it back otherwise. The two observe methods
 * bind their arguments right away, but their SELECT runs each time the returned Single is
 * subscribed, on the subscribing thread. findActiveAd queries at once on the calling thread. Every
 * read maps cursor rows to SplashADEntity with the same column-by-column code.
 */
package com.tencent.livemaster.business.login.splash.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SplashADDaoImpl implements SplashADDao {

    /**
     * Database that supplies the transactions, queries and compiled statements for every method of
     * this DAO.
     */
    private final RoomDatabase __db;
    /**
     * Reusable insert statement. Its bind method fills the twelve placeholders in the order of the
     * INSERT column list.
     */
    private final EntityInsertionAdapter __insertionAdapterOfSplashADEntity;
    /**
     * Shared DELETE statement. Each acquire must be matched by a release so the compiled statement
     * can be reused by the next call.
     */
    private final SharedSQLiteStatement __deleteAdapter;

    /**
     * Both statements are built once per DAO and reused by every call. createQuery supplies their
     * SQL when a statement is compiled.
     */
    public SplashADDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSplashADEntity = new EntityInsertionAdapter<SplashADEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an ad whose ad_id already exists overwrite that row instead of
                // failing on the primary key, so inserting a fetched ad again updates it.
                return "INSERT OR REPLACE INTO `SplashAD`(`ad_id`,`duration`,`skip_time`,`jump_action`,`start_ts`,`end_ts`,`status`,`ad_type`,`ad_url`,`force_recommend`,`recommend_video_id`,`recommend_video_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SplashADEntity value) {
                if (value.getAdId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAdId());
                }
                stmt.bindLong(2, value.getDuration());
                stmt.bindLong(3, value.getSkipTime());
                if (value.getJumpAction() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getJumpAction());
                }
                stmt.bindLong(5, value.getStartTs());
                stmt.bindLong(6, value.getEndTs());
                stmt.bindLong(7, value.getStatus());
                stmt.bindLong(8, value.getAdType());
                if (value.getAdUrl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAdUrl());
                }
                final int _tmp;
                // Stored as 1 only when isForceRecommend() is true, which also needs a non-empty
                // recommend id. For example, a flag of true with an id of null or "" is written as
                // 0, so reading the row back gives false.
                _tmp = value.isForceRecommend() ? 1 : 0;
                stmt.bindLong(10, _tmp);
                if (value.getRecommendVideoId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getRecommendVideoId());
                }
                if (value.getRecommendVideoUrl() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getRecommendVideoUrl());
                }
            }
        };
        this.__deleteAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // SQLite matches table names without regard to case, so this reaches the SplashAD
                // table. With no WHERE clause, every row is removed.
                return "DELETE from splashad";
            }
        };
    }

    @Override
    public long insertAd(SplashADEntity ad) {
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached; otherwise the insert is rolled back.
        __db.beginTransaction();
        try {
            // Returns the row id that SQLite assigns to the inserted or replaced row.
            long _result = __insertionAdapterOfSplashADEntity.insertAndReturnId(ad);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long[] insertAds(List<SplashADEntity> ads) {
        __db.beginTransaction();
        try {
            // All ads are inserted under one transaction, so if any element throws, none of them
            // is written. The returned ids follow the order of the list.
            long[] _result = __insertionAdapterOfSplashADEntity.insertAndReturnIdsArray(ads);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllAds() {
        // The statement is acquired before the transaction and released in the finally block after
        // it ends, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __deleteAdapter.acquire();
        __db.beginTransaction();
        try {
            // The count of removed rows that this returns is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deleteAdapter.release(_stmt);
        }
    }

    @Override
    public Single<List<SplashADEntity>> observeAllAds() {
        // The query has no bind arguments. The same query object serves every subscription to the
        // returned Single.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from SplashAD", 0);
        // fromCallable delays the query until subscription. An exception thrown inside it reaches
        // the subscriber as onError and does not propagate from this method.
        return Single.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                // Delegates to queryAll so the mapping code can have a typed return value.
                return queryAll();
            }

            public List<SplashADEntity> queryAll() throws Exception {
                // The finally block closes the cursor whether the mapping succeeds or throws.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are looked up by name once, before the loop. getColumnIndexOrThrow
                    // throws IllegalArgumentException if a column is missing, and the subscriber
                    // receives that as an error.
                    final int _cursorIndexOfAdId = _cursor.getColumnIndexOrThrow("ad_id");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfSkipTime = _cursor.getColumnIndexOrThrow("skip_time");
                    final int _cursorIndexOfJumpAction = _cursor.getColumnIndexOrThrow("jump_action");
                    final int _cursorIndexOfStartTs = _cursor.getColumnIndexOrThrow("start_ts");
                    final int _cursorIndexOfEndTs = _cursor.getColumnIndexOrThrow("end_ts");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                    final int _cursorIndexOfAdType = _cursor.getColumnIndexOrThrow("ad_type");
                    final int _cursorIndexOfAdUrl = _cursor.getColumnIndexOrThrow("ad_url");
                    final int _cursorIndexOfForceRecommend = _cursor.getColumnIndexOrThrow("force_recommend");
                    final int _cursorIndexOfRecommendVideoId = _cursor.getColumnIndexOrThrow("recommend_video_id");
                    final int _cursorIndexOfRecommendVideoUrl = _cursor.getColumnIndexOrThrow("recommend_video_url");
                    // The list is sized to the row count. An empty table gives an empty list, so
                    // the Single succeeds with no ads.
                    final List<SplashADEntity> _result = new ArrayList<SplashADEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SplashADEntity _item;
                        final String _tmpAdId;
                        _tmpAdId = _cursor.getString(_cursorIndexOfAdId);
                        // Only the id goes through the constructor; every other column is applied
                        // with a setter.
                        _item = new SplashADEntity(_tmpAdId);
                        final int _tmpDuration;
                        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                        _item.setDuration(_tmpDuration);
                        final int _tmpSkipTime;
                        _tmpSkipTime = _cursor.getInt(_cursorIndexOfSkipTime);
                        _item.setSkipTime(_tmpSkipTime);
                        final String _tmpJumpAction;
                        _tmpJumpAction = _cursor.getString(_cursorIndexOfJumpAction);
                        _item.setJumpAction(_tmpJumpAction);
                        final long _tmpStartTs;
                        _tmpStartTs = _cursor.getLong(_cursorIndexOfStartTs);
                        _item.setStartTs(_tmpStartTs);
                        final long _tmpEndTs;
                        _tmpEndTs = _cursor.getLong(_cursorIndexOfEndTs);
                        _item.setEndTs(_tmpEndTs);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        _item.setStatus(_tmpStatus);
                        final int _tmpAdType;
                        _tmpAdType = _cursor.getInt(_cursorIndexOfAdType);
                        _item.setAdType(_tmpAdType);
                        final String _tmpAdUrl;
                        _tmpAdUrl = _cursor.getString(_cursorIndexOfAdUrl);
                        _item.setAdUrl(_tmpAdUrl);
                        final boolean _tmpForceRecommend;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfForceRecommend);
                        // Any non-zero stored value reads back as true.
                        _tmpForceRecommend = _tmp != 0;
                        _item.setForceRecommend(_tmpForceRecommend);
                        final String _tmpRecommendVideoId;
                        _tmpRecommendVideoId = _cursor.getString(_cursorIndexOfRecommendVideoId);
                        _item.setRecommendVideoId(_tmpRecommendVideoId);
                        final String _tmpRecommendVideoUrl;
                        _tmpRecommendVideoUrl = _cursor.getString(_cursorIndexOfRecommendVideoUrl);
                        _item.setRecommendVideoUrl(_tmpRecommendVideoUrl);
                        _result.add(_item);
                    }
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query object is released only when this callable is finalized, not after
                // each run, because every subscription runs the same bound statement again.
                _statement.release();
            }
        });
    }

    @Override
    public Single<SplashADEntity> observeActiveAd(long timestamp) {
        // Both bounds are strict. For an ad with start_ts 100 and end_ts 200, a timestamp of 150
        // matches, but 100 or 200 does not. LIMIT 1 keeps at most one row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from SplashAD where status = 0 and start_ts < ? and end_ts > ? LIMIT 1", 2);
        int _argIndex = 1;
        // The same timestamp fills both placeholders: index 1 for the start_ts bound and index 2
        // for the end_ts bound.
        _statement.bindLong(_argIndex, timestamp);
        _argIndex = 2;
        _statement.bindLong(_argIndex, timestamp);
        return Single.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                return queryActiveAd();
            }

            public SplashADEntity queryActiveAd() throws Exception {
                // Each subscription runs the query again. A Single subscribed twice can therefore
                // see different ads if the table changed in between.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfAdId = _cursor.getColumnIndexOrThrow("ad_id");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfSkipTime = _cursor.getColumnIndexOrThrow("skip_time");
                    final int _cursorIndexOfJumpAction = _cursor.getColumnIndexOrThrow("jump_action");
                    final int _cursorIndexOfStartTs = _cursor.getColumnIndexOrThrow("start_ts");
                    final int _cursorIndexOfEndTs = _cursor.getColumnIndexOrThrow("end_ts");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                    final int _cursorIndexOfAdType = _cursor.getColumnIndexOrThrow("ad_type");
                    final int _cursorIndexOfAdUrl = _cursor.getColumnIndexOrThrow("ad_url");
                    final int _cursorIndexOfForceRecommend = _cursor.getColumnIndexOrThrow("force_recommend");
                    final int _cursorIndexOfRecommendVideoId = _cursor.getColumnIndexOrThrow("recommend_video_id");
                    final int _cursorIndexOfRecommendVideoUrl = _cursor.getColumnIndexOrThrow("recommend_video_url");
                    final SplashADEntity _result;
                    // moveToFirst is false on an empty cursor, which leaves _result null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpAdId;
                        _tmpAdId = _cursor.getString(_cursorIndexOfAdId);
                        _result = new SplashADEntity(_tmpAdId);
                        final int _tmpDuration;
                        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                        _result.setDuration(_tmpDuration);
                        final int _tmpSkipTime;
                        _tmpSkipTime = _cursor.getInt(_cursorIndexOfSkipTime);
                        _result.setSkipTime(_tmpSkipTime);
                        final String _tmpJumpAction;
                        _tmpJumpAction = _cursor.getString(_cursorIndexOfJumpAction);
                        _result.setJumpAction(_tmpJumpAction);
                        final long _tmpStartTs;
                        _tmpStartTs = _cursor.getLong(_cursorIndexOfStartTs);
                        _result.setStartTs(_tmpStartTs);
                        final long _tmpEndTs;
                        _tmpEndTs = _cursor.getLong(_cursorIndexOfEndTs);
                        _result.setEndTs(_tmpEndTs);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        _result.setStatus(_tmpStatus);
                        final int _tmpAdType;
                        _tmpAdType = _cursor.getInt(_cursorIndexOfAdType);
                        _result.setAdType(_tmpAdType);
                        final String _tmpAdUrl;
                        _tmpAdUrl = _cursor.getString(_cursorIndexOfAdUrl);
                        _result.setAdUrl(_tmpAdUrl);
                        final boolean _tmpForceRecommend;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfForceRecommend);
                        _tmpForceRecommend = _tmp != 0;
                        _result.setForceRecommend(_tmpForceRecommend);
                        final String _tmpRecommendVideoId;
                        _tmpRecommendVideoId = _cursor.getString(_cursorIndexOfRecommendVideoId);
                        _result.setRecommendVideoId(_tmpRecommendVideoId);
                        final String _tmpRecommendVideoUrl;
                        _tmpRecommendVideoUrl = _cursor.getString(_cursorIndexOfRecommendVideoUrl);
                        _result.setRecommendVideoUrl(_tmpRecommendVideoUrl);
                    } else {
                        _result = null;
                    }
                    // When no ad is running, the Single ends with EmptyResultSetException, whose
                    // message carries the SQL, instead of emitting null.
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released on finalize for the same reason as in observeAllAds: each subscription
                // reuses the bound query.
                _statement.release();
            }
        });
    }

    @Override
    public SplashADEntity findActiveAd(long timestamp) {
        // Unlike observeActiveAd, there is no start_ts bound. With a timestamp of 150, an ad
        // running from 300 to 400 still matches, because only end_ts > 150 is checked.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from SplashAD where status = 0 and end_ts > ? LIMIT 1", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timestamp);
        // Runs synchronously on the calling thread, unlike the methods that return a Single.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfAdId = _cursor.getColumnIndexOrThrow("ad_id");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfSkipTime = _cursor.getColumnIndexOrThrow("skip_time");
            final int _cursorIndexOfJumpAction = _cursor.getColumnIndexOrThrow("jump_action");
            final int _cursorIndexOfStartTs = _cursor.getColumnIndexOrThrow("start_ts");
            final int _cursorIndexOfEndTs = _cursor.getColumnIndexOrThrow("end_ts");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfAdType = _cursor.getColumnIndexOrThrow("ad_type");
            final int _cursorIndexOfAdUrl = _cursor.getColumnIndexOrThrow("ad_url");
            final int _cursorIndexOfForceRecommend = _cursor.getColumnIndexOrThrow("force_recommend");
            final int _cursorIndexOfRecommendVideoId = _cursor.getColumnIndexOrThrow("recommend_video_id");
            final int _cursorIndexOfRecommendVideoUrl = _cursor.getColumnIndexOrThrow("recommend_video_url");
            final SplashADEntity _result;
            // Only the first row is mapped; LIMIT 1 already caps the result at one row.
            if (_cursor.moveToFirst()) {
                final String _tmpAdId;
                _tmpAdId = _cursor.getString(_cursorIndexOfAdId);
                _result = new SplashADEntity(_tmpAdId);
                final int _tmpDuration;
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                _result.setDuration(_tmpDuration);
                final int _tmpSkipTime;
                _tmpSkipTime = _cursor.getInt(_cursorIndexOfSkipTime);
                _result.setSkipTime(_tmpSkipTime);
                final String _tmpJumpAction;
                _tmpJumpAction = _cursor.getString(_cursorIndexOfJumpAction);
                _result.setJumpAction(_tmpJumpAction);
                final long _tmpStartTs;
                _tmpStartTs = _cursor.getLong(_cursorIndexOfStartTs);
                _result.setStartTs(_tmpStartTs);
                final long _tmpEndTs;
                _tmpEndTs = _cursor.getLong(_cursorIndexOfEndTs);
                _result.setEndTs(_tmpEndTs);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final int _tmpAdType;
                _tmpAdType = _cursor.getInt(_cursorIndexOfAdType);
                _result.setAdType(_tmpAdType);
                final String _tmpAdUrl;
                _tmpAdUrl = _cursor.getString(_cursorIndexOfAdUrl);
                _result.setAdUrl(_tmpAdUrl);
                final boolean _tmpForceRecommend;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfForceRecommend);
                _tmpForceRecommend = _tmp != 0;
                _result.setForceRecommend(_tmpForceRecommend);
                final String _tmpRecommendVideoId;
                _tmpRecommendVideoId = _cursor.getString(_cursorIndexOfRecommendVideoId);
                _result.setRecommendVideoId(_tmpRecommendVideoId);
                final String _tmpRecommendVideoUrl;
                _tmpRecommendVideoUrl = _cursor.getString(_cursorIndexOfRecommendVideoUrl);
                _result.setRecommendVideoUrl(_tmpRecommendVideoUrl);
            } else {
                _result = null;
            }
            // Null when no row matched, so callers must handle that case.
            return _result;
        } finally {
            // Both the cursor and the query object are released here, because this query is used
            // for exactly one call.
            _cursor.close();
            _statement.release();
        }
    }
}
