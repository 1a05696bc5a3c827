/*
 * Stores short-video drafts in one SQLite table, in a database file whose name includes the
 * current account uid. SQLiteOpenHelper creates, upgrades or downgrades that table by version, and
 * an upgrade from before version 4, like every downgrade, drops and recreates it. queryDrafts
 * reads rows newest first and turns each into a DraftItem. clearDrafts empties the store by
 * recreating the table. Each of those two methods opens the database and closes both cursor and
 * database in its own finally block, so no connection is kept between calls.
 */
package com.tencent.livemaster.business.shortvideo.publish;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;

import java.util.ArrayList;
import java.util.List;

public class DraftDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Schema version handed to SQLiteOpenHelper: a file stored at a lower version goes through
     * onUpgrade, and one at a higher version goes through onDowngrade.
     */
    private static final int VERSION = 5;

    private static final String TABLE_NAME = "shortvideo_draft_table";

    /**
     * Column names shared by createDraftTable, addInteractColumns and queryDrafts; a new column
     * must be added to the create statement, to an upgrade step and to the read loop.
     */
    protected static final String DRAFT_ID = "id";
    protected static final String DRAFT_TIME = "time";
    protected static final String DRAFT_COVER_URL = "cover_url";
    protected static final String DRAFT_TAGS = "tags";
    protected static final String DRAFT_MUSIC_INFO = "music_info";
    protected static final String DRAFT_VIDEO_PARTS_PATH = "video_parts_path";
    protected static final String DRAFT_VIDEO_ID = "video_id";
    protected static final String DRAFT_VIDEO_IS_LOCAL = "is_local";

    protected static final String DRAFT_VIDEO_DESC = "desc";
    protected static final String DRAFT_FILTER_IDX = "filter_idx";
    protected static final String DRAFT_STICKER_PATH = "sticker_path";
    protected static final String DRAFT_STICKER_ID = "sticker_Id";

    protected static final String DRAFT_INTERACT_VIDEO_ID = "interact_video_id";
    protected static final String DRAFT_INTERACT_TYPE = "interact_type";
    protected static final String DRAFT_INTERACT_VIDEO_PATH = "interact_video_path";
    protected static final String DRAFT_CHANGE_BGM_ENABLE = "change_bgm_enable"; // 是否允许切换音乐

    /**
     * name is the database file name, such as the value of getDbName; the null factory gives the
     * default cursors.
     */
    public DraftDatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An SQLException from table creation is printed and not rethrown, so opening still
        // succeeds; a later queryDrafts would then fail inside its catch and return an empty list.
        try {
            createDraftTable(db);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Files from before version 4 are rebuilt empty, which loses their drafts; the transaction
        // makes drop and create commit together, and on an SQLException setTransactionSuccessful
        // is skipped so both are rolled back.
        if (oldVersion < 4) {
            db.beginTransaction();
            try {
                dropDraftTable(db);
                createDraftTable(db);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } else {
            // Applies one step per version, from i to i+1: old 4 to new 5 runs case 4 once, old 5
            // runs nothing. There is no try here, so an SQLException from an ALTER leaves
            // onUpgrade.
            for (int i = oldVersion; i < newVersion; i++) {
                switch (i) {
                    case 4:
                        addInteractColumns(db);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any downgrade discards all drafts and recreates the table with the current schema, as
        // one transaction.
        db.beginTransaction();
        try {
            dropDraftTable(db);
            createDraftTable(db);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    static void createDraftTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets onCreate and the drop-then-create paths share this statement. The
        // column list must match what addInteractColumns gives upgraded files, but here
        // interact_type and change_bgm_enable have no DEFAULT, while the ALTER path gives them 0
        // and 1. Under SQLite affinity rules VARCHAR columns store text and LONG gets numeric
        // affinity.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                DRAFT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " +
                DRAFT_TIME + " LONG" + ", " +
                DRAFT_VIDEO_ID + " VARCHAR" + ", " +
                DRAFT_COVER_URL + " VARCHAR" + ", " +
                DRAFT_TAGS + " VARCHAR" + ", " +
                DRAFT_VIDEO_PARTS_PATH + " VARCHAR" + ", " +
                DRAFT_MUSIC_INFO + " VARCHAR" + ", " +
                DRAFT_VIDEO_IS_LOCAL + " INTEGER" + ", " +
                DRAFT_VIDEO_DESC + " VARCHAR" + ", " +
                DRAFT_FILTER_IDX + " INTEGER" + ", " +
                DRAFT_STICKER_PATH + " VARCHAR" + ", " +
                DRAFT_STICKER_ID + " VARCHAR" + ", " +
                DRAFT_INTERACT_VIDEO_ID + " VARCHAR" + ", " +
                DRAFT_INTERACT_TYPE + " INTEGER" + ", " +
                DRAFT_INTERACT_VIDEO_PATH + " VARCHAR" + ", " +
                DRAFT_CHANGE_BGM_ENABLE + " INTEGER" +
                " );";
        db.execSQL(sql);
    }

    static void dropDraftTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }

    /**
     * Returns at most pageSize drafts, newest first by time: 10 becomes "LIMIT 10", and 0 or a
     * negative value passes a null limit, which returns every row. Any exception stops reading,
     * and the rows already added are returned, so a failure to open gives an empty list.
     */
    public List<DraftItem> queryDrafts(int pageSize) {
        List<DraftItem> result = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query(TABLE_NAME, null, null, null, null, null, DRAFT_TIME + " DESC", pageSize > 0 ? Integer.toString(pageSize) : null);
            // Indexes are looked up once, before the loop; a column missing from the file yields
            // -1, and the get call on it then throws into the catch below.
            int idIndex = cursor.getColumnIndex(DRAFT_ID);
            int timeIndex = cursor.getColumnIndex(DRAFT_TIME);
            int videoIdIndex = cursor.getColumnIndex(DRAFT_VIDEO_ID);
            int coverUrlIndex = cursor.getColumnIndex(DRAFT_COVER_URL);
            int tagsIndex = cursor.getColumnIndex(DRAFT_TAGS);
            int musicInfoIndex = cursor.getColumnIndex(DRAFT_MUSIC_INFO);
            int videoPartsPathIndex = cursor.getColumnIndex(DRAFT_VIDEO_PARTS_PATH);
            int isLocalIndex = cursor.getColumnIndex(DRAFT_VIDEO_IS_LOCAL);
            int descIndex = cursor.getColumnIndex(DRAFT_VIDEO_DESC);
            int filterIdxIndex = cursor.getColumnIndex(DRAFT_FILTER_IDX);
            int stickerPathIndex = cursor.getColumnIndex(DRAFT_STICKER_PATH);
            int stickerIdIndex = cursor.getColumnIndex(DRAFT_STICKER_ID);
            int interactVideoIdIndex = cursor.getColumnIndex(DRAFT_INTERACT_VIDEO_ID);
            int interactTypeIndex = cursor.getColumnIndex(DRAFT_INTERACT_TYPE);
            int interactVideoPathIndex = cursor.getColumnIndex(DRAFT_INTERACT_VIDEO_PATH);
            int changeBgmEnableIndex = cursor.getColumnIndex(DRAFT_CHANGE_BGM_ENABLE);

            while (cursor.moveToNext()) {
                cursor.getLong(idIndex);
                String videoId = cursor.getString(videoIdIndex);
                long time = cursor.getLong(timeIndex);
                String coverUrl = cursor.getString(coverUrlIndex);
                String tags = cursor.getString(tagsIndex);
                String musicJson = cursor.getString(musicInfoIndex);
                String videoPartsPath = cursor.getString(videoPartsPathIndex);
                // Only a stored 1 counts as local; 0, other numbers or a missing value give false.
                boolean isLocal = (cursor.getInt(isLocalIndex) == 1);
                String desc = cursor.getString(descIndex);
                int filterIdx = cursor.getInt(filterIdxIndex);
                String stickerPath = cursor.getString(stickerPathIndex);
                String stickerId = cursor.getString(stickerIdIndex);
                String interactVideoId = cursor.getString(interactVideoIdIndex);
                int interactType = cursor.getInt(interactTypeIndex);
                String interactVideoPath = cursor.getString(interactVideoPathIndex);
                boolean changeBgmEnable = (cursor.getInt(changeBgmEnableIndex) == 1);

                DraftItem item = new DraftItem();
                item.setLastModifyTs(time);
                item.setVideoId(videoId);
                item.setCoverPath(coverUrl);
                item.setPublishTags(tags);
                // Music is kept as a JSON string. A null column means no music, and music parsed
                // with an empty id is dropped, so the item gets no record music info.
                if (musicJson != null) {
                    ShortVideoMusicInfo musicInfo = new ShortVideoMusicInfo(musicJson);
                    DraftMusicInfo draftMusicInfo = new DraftMusicInfo(musicInfo);
                    if (!StringUtil.isEmpty(draftMusicInfo.getMusicId())) {
                        item.setRecordDraftMusicInfo(draftMusicInfo);
                    }
                }
                item.setVideoPartsPath(videoPartsPath);
                item.setLocal(isLocal);
                item.setPublishDesc(desc);
                item.setFilterIdx(filterIdx);
                item.setStickerPath(stickerPath);
                item.setStickerId(stickerId);
                item.setInteractVideoId(interactVideoId);
                item.setInteractType(interactType);
                item.setInteractVideoPath(interactVideoPath);
                // The change_bgm_enable column feeds setEditOriginAudioEnable; only 1 gives true,
                // and rows upgraded through addInteractColumns hold 1.
                item.setEditOriginAudioEnable(changeBgmEnable);

                result.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closing the database here means the next query or clear opens it again through the
            // helper.
            if (db != null) {
                db.close();
            }
        }

        return result;
    }

    /**
     * Deletes every draft by dropping and recreating the table inside one transaction. The inner
     * finally ends the transaction before the outer finally closes the database, and a failure
     * rolls back, leaving the table as it was, and is only printed.
     */
    public void clearDrafts() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            try {
                dropDraftTable(db);
                createDraftTable(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Builds the per-account file name from the uid held by the session at call time, e.g. uid
     * 12345 gives "12345_ShortVideoDraftList.db".
     */
    public static String getDbName() {
        long uid = AccountSessionImpl.getInstance().getUid();
        return uid + "_ShortVideoDraftList.db";
    }

    /**
     * Upgrade step from 4 to 5, one column per ALTER. Existing rows get NULL in the VARCHAR
     * columns, 0 in interact_type and 1 in change_bgm_enable.
     */
    private void addInteractColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + DRAFT_INTERACT_VIDEO_ID + " VARCHAR");
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + DRAFT_INTERACT_TYPE + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + DRAFT_INTERACT_VIDEO_PATH + " VARCHAR");
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + DRAFT_CHANGE_BGM_ENABLE + " INTEGER DEFAULT 1");
    }
}
