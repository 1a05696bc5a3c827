/*
 * Keeps a local SQLite table of short-video records and maps its rows to and from
 * MyLocalShortVideoViewModel. The helper creates the full current schema on a fresh install, adds
 * columns one version at a time on upgrade, and wipes and recreates the table on downgrade.
 * saveModel, deleteModel and queryModels are synchronized on the instance, and each one opens the
 * database, does its work and closes it again, so callers hold no connection between calls. Their
 * errors are printed and swallowed, which leaves no row, no change or a partial list.
 */
package com.tencent.livemaster.business.shortvideo.publish;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.customview.AtUserRange;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.livemaster.business.home.model.options.LoadOptions;
import com.tencent.livemaster.business.shortvideo.common.model.MyLocalShortVideoViewModel;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoSummaryInfo;

import java.util.ArrayList;
import java.util.List;

public class PublishListDatabase extends SQLiteOpenHelper {

    private static final String DB_TABLE_NAME = "shortvideo_table";
    /**
     * Raising this value makes onUpgrade run one step per version in between. A new column
     * therefore needs both a case there and an entry in createTable, because fresh installs only
     * run createTable.
     */
    private static final int VERSION = 6;

    public PublishListDatabase(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createTable(db);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion; version < newVersion; ++version) {
            switch (version) {
                case 1:
                    // 1->2: add music_id column
                    addMusicIdColumn(db);
                    break;
                case 2:
                    // 2->3: add save_video column
                    addSaveVideoColumn(db);
                    break;
                case 3:
                    // 3->4: add desc column
                    addDescColumn(db);
                    break;
                case 4:
                    addInteractColumns(db);
                    break;
                // The step leaving version 5 adds three columns and then runs into default, which
                // only breaks.
                case 5:
                    addScreenshotColumns(db);
                default:
                    break;
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.beginTransaction();
        try {
            dropTable(db);
            createTable(db);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Declares every column of the current version at once. IF NOT EXISTS turns a repeat call into
     * a no-op rather than an error; onDowngrade relies on this right after dropTable.
     */
    static void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_NAME + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "time LONG, " +
                "video_url VARCHAR, " +
                "cover_url VARCHAR, " +
                "tags VARCHAR, " +
                "save_video INTEGER DEFAULT 0, " +
                "music_id VARCHAR, " +
                "desc VARCHAR, " +
                "interact_video_id VARCHAR, " +
                "interact_type INTEGER, " +
                "screenshot_start_ts INTEGER, " +
                "regex_publish_desc VARCHAR, " +
                "at_uins VARCHAR " +
                ");";
        db.execSQL(sql);
    }

    static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_NAME);
    }

    /**
     * No id is set and no other column is unique, so replace() always inserts a new row. Some
     * columns are filled from model fields with other names: regex_publish_desc from title,
     * interact_type from repeat count, and screenshot_start_ts from upload progress.
     */
    synchronized void saveModel(MyLocalShortVideoViewModel model) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("time", model.getDurationMs());
            values.put("video_url", model.getVideoUrl());
            values.put("cover_url", model.getCoverUrl());
            values.put("tags", model.getTags());
            values.put("music_id", model.getMusicId());
            // Visibility is stored as 1 or 0; queryModels reads any value above 0 as visible.
            values.put("save_video", model.isVisible() ? 1 : 0);
            values.put("desc", model.getDescription());
            values.put("interact_video_id", model.getInteractVideoId());
            values.put("interact_type", model.getRepeatCount());
            values.put("screenshot_start_ts", model.getUploadProgress());
            values.put("regex_publish_desc", model.getTitle());
            // The mention ranges are kept as Gson JSON text, which queryModels parses back with a
            // List<AtUserRange> TypeToken.
            values.put("at_uins", new Gson().toJson(model.getAtUserRanges()));
            db.replace(DB_TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Removes every row with a matching video_url, so duplicates left by repeated saveModel calls
     * are deleted together.
     */
    synchronized void deleteModel(String videoUrl) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.delete(DB_TABLE_NAME, "video_url=?", new String[] {videoUrl});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * A limit above 0 becomes the LIMIT clause, e.g. 10 -> "10". A limit of 0 or below passes
     * null, which returns all rows, and the list starts with capacity 0. Rows are ordered by the
     * time column descending, which saveModel fills from the model's duration.
     */
    synchronized List<MyLocalShortVideoViewModel> queryModels(int limit) {
        List<MyLocalShortVideoViewModel> models = new ArrayList<>(Math.max(limit, 0));
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = getReadableDatabase();
            cur = db.query(DB_TABLE_NAME, null, null, null, null, null, "time DESC", limit > 0 ? Integer.toString(limit) : null);
            // Column indexes are looked up by name once, before the loop, and reused for every
            // row.
            int indexId = cur.getColumnIndex("id");
            int indexTime = cur.getColumnIndex("time");
            int indexVideoUrl = cur.getColumnIndex("video_url");
            int indexCoverUrl = cur.getColumnIndex("cover_url");
            int indexTags = cur.getColumnIndex("tags");
            int indexMusicId = cur.getColumnIndex("music_id");
            int indexSaveVideo = cur.getColumnIndex("save_video");
            int indexDesc = cur.getColumnIndex("desc");
            int indexInteractVideoId = cur.getColumnIndex("interact_video_id");
            int indexInteractType = cur.getColumnIndex("interact_type");
            int indexScreenStartTs = cur.getColumnIndex("screenshot_start_ts");
            int indexRegexDesc = cur.getColumnIndex("regex_publish_desc");
            int indexAtUins = cur.getColumnIndex("at_uins");

            while (cur.moveToNext()) {
                long id = cur.getLong(indexId);
                String videoUrl = cur.getString(indexVideoUrl);
                long time = cur.getLong(indexTime);
                String coverUrl = cur.getString(indexCoverUrl);
                String tags = cur.getString(indexTags);
                String musicId = cur.getString(indexMusicId);
                int saveVideo = cur.getInt(indexSaveVideo);
                String desc = cur.getString(indexDesc);
                String interactVideoId = cur.getString(indexInteractVideoId);
                int interactType = cur.getInt(indexInteractType);
                int screenStartTs = cur.getInt(indexScreenStartTs);
                String regexDesc = cur.getString(indexRegexDesc);
                String atUins = cur.getString(indexAtUins);

                // Each row gets a new model wrapping an empty ShortVideoSummaryInfo. The columns
                // are copied back along the same field mapping saveModel used, so interact_type,
                // screenshot_start_ts and regex_publish_desc return to repeat count, upload
                // progress and title.
                MyLocalShortVideoViewModel modelTemp = new MyLocalShortVideoViewModel(new ShortVideoSummaryInfo());
                modelTemp.setDurationMs(time);
                modelTemp.setVideoUrl(videoUrl);
                modelTemp.setCoverUrl(coverUrl);
                modelTemp.setTags(tags);
                // A null or empty music_id becomes an empty string, so readers of the model never
                // see null here.
                modelTemp.setMusicId(StringUtil.isEmpty(musicId) ? "" : musicId);
                modelTemp.setVisible(saveVideo > 0);
                modelTemp.setLinkedItem(LoadOptions.createNoCache());
                modelTemp.setDescription(desc);
                modelTemp.setInteractVideoId(interactVideoId);
                modelTemp.setRepeatCount(interactType);
                modelTemp.setUploadProgress(screenStartTs);
                modelTemp.setTitle(regexDesc);
                modelTemp.setAtUserRanges(new Gson().fromJson(atUins, new TypeToken<List<AtUserRange>>(){}.getType()));

                models.add(modelTemp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {cur.close();}
            if (db != null) {db.close();}
        }

        return models;
    }

    /**
     * Each migration helper issues ALTER TABLE ADD COLUMN, which gives existing rows the column
     * default, or null where no default is given.
     */
    private void addMusicIdColumn(SQLiteDatabase db) {
        String sql = "ALTER TABLE " + DB_TABLE_NAME + " ADD COLUMN music_id VARCHAR";
        db.execSQL(sql);
    }

    private void addSaveVideoColumn(SQLiteDatabase db) {
        String sql = "ALTER TABLE " + DB_TABLE_NAME + " ADD COLUMN save_video INTEGER DEFAULT 0";
        db.execSQL(sql);
    }

    private void addDescColumn(SQLiteDatabase db) {
        String sql = "ALTER TABLE " + DB_TABLE_NAME + " ADD COLUMN desc VARCHAR";
        db.execSQL(sql);
    }

    private void addInteractColumns(SQLiteDatabase db) {
        String sql = "ALTER TABLE " + DB_TABLE_NAME + " ADD COLUMN interact_video_id VARCHAR";
        db.execSQL(sql);
        sql = "ALTER TABLE " + DB_TABLE_NAME + " ADD COLUMN interact_type INTEGER DEFAULT 0";
        db.execSQL(sql);
    }

    private void addScreenshotColumns(SQLiteDatabase db) {
        String sql = "ALTER TABLE " + DB_TABLE_NAME + " ADD COLUMN screenshot_start_ts INTEGER DEFAULT 0";
        db.execSQL(sql);
        sql = "ALTER TABLE " + DB_TABLE_NAME + " ADD COLUMN regex_publish_desc VARCHAR";
        db.execSQL(sql);
        sql = "ALTER TABLE " + DB_TABLE_NAME + " ADD COLUMN at_uins VARCHAR";
        db.execSQL(sql);
    }
}
