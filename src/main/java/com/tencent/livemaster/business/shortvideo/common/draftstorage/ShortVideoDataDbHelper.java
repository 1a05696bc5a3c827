/*
 * Persists short-video drafts in one SQLite table, one row per VideoDraft, inside a database file
 * named per user. Writes flatten a draft into column values: booleans as 0/1, music info as
 * fastjson text and @-user ranges as Gson text. Reads rebuild drafts from a cursor with the
 * reverse mapping, so the column names in createDataTable, insert, update and fillFromCursor must
 * stay in step. Schema changes follow SQLiteOpenHelper's lifecycle: onCreate builds the full
 * current table, onUpgrade applies ALTER steps one version at a time, and onDowngrade drops and
 * rebuilds. Each public operation opens the database, closes it in a finally block and maps a
 * caught failure to a fixed negative code, and insert, remove and queryLatest also report their
 * outcome through DbDataReporter.
 */
package com.tencent.livemaster.business.shortvideo.common.draftstorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.customview.AtUserRange;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.analytics.ElkLogManager;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Each database handled by this helper holds only shortvideo_data_table; the version given to the
 * superclass decides whether onCreate, onUpgrade or onDowngrade runs when the file is first
 * opened.
 */
public class ShortVideoDataDbHelper extends SQLiteOpenHelper {
    /**
     * Only sets up the helper; SQLiteOpenHelper opens the file lazily on the first
     * getWritableDatabase or getReadableDatabase, so the lifecycle callbacks below run then, not
     * here. The null argument selects the default cursor factory.
     */
    public ShortVideoDataDbHelper(Context context, String name){
        super(context, name, null, 3);
        
        //上报初始化行为
        ContentValues params = new ContentValues();
        // The reported version comes from CURRENT_DB_VERSION, which has the same value 3 as the
        // literal passed to super; raising the schema version means changing both and adding a
        // case to onUpgrade.
        params.put("version",CURRENT_DB_VERSION);
        params.put("db_name",name);
        DbDataReporter.reportValues("value_action_db_init",params);
    }
    
    /**
     * Log tag shared by every Logger call in this helper.
     */
    private static final String TAG = "SV_DB";
    
    //当前的database版本号
    private static final int CURRENT_DB_VERSION = 3;
    
    /**
     * Runs once for a file with no version yet and builds the full version-3 table, so fresh
     * installs never go through the ALTER steps in onUpgrade. Success is reported as result 0.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //上报建表行为
        int result = 0;
        try {
            // A failure here is reported as -1000 and rethrown, so the version is not stamped.
            createDataTable(sqLiteDatabase);
        } catch (SQLException e) {
            result = -1000;
            e.printStackTrace();
            throw e;
        }finally{
            // Runs on both paths, so a create attempt is reported even when the exception is
            // rethrown.
            DbDataReporter.reportResult("value_action_db_create",result);
        }
    }
    
    /**
     * Applies one migration step per version between oldVersion and newVersion. For example, old 1
     * to new 3 runs case 1 (audio columns) and then case 2 (publish columns); old 2 to new 3 runs
     * only case 2. A version with no case is passed over without any change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        int result = 0;
        try {
            // One transaction wraps all steps, so a failing ALTER also undoes the earlier steps of
            // the same call.
            sqLiteDatabase.beginTransaction();
            while (oldVersion < newVersion) {
                switch (oldVersion) {
                    case 1:
                        addJoinAudioColumns(sqLiteDatabase);
                        break;
                    case 2:
                        addPublishColumns(sqLiteDatabase);
                        break;
                }
                // Incremented after the switch so that the case matched is always the version
                // being upgraded from.
                oldVersion++;
            }
            // Reached only if every step succeeded; otherwise endTransaction below rolls the
            // changes back.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            // The exception is logged and reported as -2000 but not rethrown from onUpgrade.
            result = -2000;
            e.printStackTrace();
        }finally {
            sqLiteDatabase.endTransaction();
            DbDataReporter.reportResult("value_action_db_upgrade",result);
        }
    }
    
    /**
     * Upgrade step from version 1: adds the joint-recording audio paths and three audio flags. The
     * flags get DEFAULT 0, so rows that already exist read back as false in fillFromCursor.
     */
    private void addJoinAudioColumns(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE shortvideo_data_table ADD COLUMN join_origin_audio_path VARCHAR");
        sqLiteDatabase.execSQL("ALTER TABLE shortvideo_data_table ADD COLUMN join_bgm_audio_path VARCHAR");
        sqLiteDatabase.execSQL("ALTER TABLE shortvideo_data_table ADD COLUMN edit_origin_audio_enable INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE shortvideo_data_table ADD COLUMN edit_bgm_audio_enable INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE shortvideo_data_table ADD COLUMN origin_audio_parts_existed INTEGER DEFAULT 0");
    }
    
    /**
     * 添加发布描述与@用户字段
     * @param sqLiteDatabase
     */
    private void addPublishColumns(SQLiteDatabase sqLiteDatabase) {
        // Upgrade step from version 2: both new columns are nullable text with no default, so rows
        // that already exist read back null for them.
        sqLiteDatabase.execSQL("ALTER TABLE shortvideo_data_table ADD COLUMN regex_publish_desc VARCHAR");
        sqLiteDatabase.execSQL("ALTER TABLE shortvideo_data_table ADD COLUMN at_uins VARCHAR");
    }
    
    /**
     * Handles a file whose stored version is above 3 by discarding every draft and rebuilding the
     * table with the current schema.
     */
    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.beginTransaction();
        int result = 0;
        try {
            // The drop must come first, because createDataTable uses IF NOT EXISTS and would
            // otherwise leave the existing table unchanged.
            dropDataTable(sqLiteDatabase);
            createDataTable(sqLiteDatabase);
            sqLiteDatabase.setTransactionSuccessful();
            
        } catch (SQLException e) {
            // On failure the transaction is rolled back, leaving the previous table in place; the
            // error is reported as -3000 and not rethrown.
            result = -3000;
            e.printStackTrace();
        }finally{
            sqLiteDatabase.endTransaction();
            DbDataReporter.reportResult("value_action_db_downgrade",result);
        }
    }
    
    /**
     * Holds the full current schema. A column added here must also get a new onUpgrade step and be
     * mapped in insert, update and fillFromCursor, or existing users and reads will not see it. IF
     * NOT EXISTS makes a repeated call harmless. video_id has no UNIQUE constraint, so several
     * rows may share one value.
     */
    static void createDataTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                        + "shortvideo_data_table"
                        + " ("
                        + "id"
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, "    //自增主键
                        + "video_id" + " VARCHAR, "        //视频Id
                        + "video_save_type" + " INTEGER, " //存储类型
                        + "is_local" + " INTEGER, "        //是否本地
                        + "last_modify_ts" + " LONG, "     //最后修改时间戳
                        + "last_modify_page" + " INTEGER, "            //最后修改页
                        + "interact_type" + " INTEGER, "                //互动类型
                        + "filter_idx" +" INTEGER, "
                        + "sticker_path" + " VARCHAR, "
                        + "sticker_Id" + " VARCHAR, "
                        + "record_music_info" + " VARCHAR, "
                        + "change_bgm_enable" + " INTEGER, "
                        + "video_parts_path" + " VARCHAR, "
                        + "cover_url" + " VARCHAR, "
                        + "record_desc" + " VARCHAR, "      //录制描述
                        + "record_tags" + " VARCHAR, "      //录制标签
                        + "interact_video_id" + " VARCHAR, " //互动视频id
                        + "interact_video_path" + " VARCHAR, "//互动视频path
                        + "join_origin_audio_path" + " VARCHAR, "//合拍视频原声path
                        + "join_bgm_audio_path" + " VARCHAR, "//合拍视频背景音乐path
                        + "edit_origin_audio_enable" + " INTEGER, "//编辑页原声开关 0代表关闭 1代表打开
                        + "edit_bgm_audio_enable" + " INTEGER, "//编辑页背景音乐开关 0代表关闭 1代表打开
                        + "origin_audio_parts_existed" + " INTEGER, "//源音频temp文件是否存在 0不存在 1存在
                        + "publish_music_info" + " VARCHAR, "//发布配乐信息
                        + "joined_path" + " VARCHAR, "//合拍后视频输出路径
                        + "publish_desc" + " VARCHAR, "      //发布描述
                        + "publish_tags" + " VARCHAR, "      //发布标签
                        + "regex_publish_desc" + " VARCHAR, "      //正则发布描述
                        + "at_uins" + " VARCHAR "      //@的用户
                        
                        + ");");
    }
    
    /**
     * Removes the table together with all its rows; onDowngrade calls it before rebuilding.
     */
    static void dropDataTable(SQLiteDatabase database){
        database.execSQL("DROP TABLE IF EXISTS " + "shortvideo_data_table");
    }
    
    /**
     * 插入VideoDraft到草稿箱
     * @param videoEntity
     */
    public void insert(VideoDraft videoEntity){
        // Ends up as the row id from replace, -1 if replace failed, or -4000 if a SQLException was
        // thrown; any negative value is logged as wtf.
        long result = 0;
        SQLiteDatabase db = null;
        try {
            try {
                db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("video_id", videoEntity.getVideoId());
                values.put("video_save_type", videoEntity.getVideoSaveType());
                // Booleans are stored as 1 or 0, and fillFromCursor treats only 1 as true.
                values.put("is_local", videoEntity.isLocal() ? 1 : 0);
                values.put("last_modify_ts", videoEntity.getLastModifyTs());
                values.put("last_modify_page", videoEntity.getLastModifyPage());
                values.put("interact_type", videoEntity.getInteractType());
                int filterIdx = videoEntity.getFilterIdx();
                values.put("filter_idx", filterIdx);
                values.put("sticker_path", videoEntity.getStickerPath());
                values.put("sticker_Id", videoEntity.getStickerId());
                
                // Music info is stored as fastjson text; a null object leaves the column NULL, and
                // fillFromCursor parses it back with the same library.
                String recordMusicInfo = videoEntity.getRecordDraftMusicInfo() == null ? null : JSON.toJSONString(videoEntity.getRecordDraftMusicInfo());
                Logger.verbose(TAG,"ShortVideoDataDbHelper put RecordDraftMusicInfo = "+recordMusicInfo);
                values.put("record_music_info", recordMusicInfo);
                Logger.verbose(TAG,"ShortVideoDataDbHelper put VideoPartsPath = "+videoEntity.getVideoPartsPath());
                values.put("video_parts_path", videoEntity.getVideoPartsPath());
                values.put("cover_url", videoEntity.getCoverPath());
                values.put("record_tags",videoEntity.getRecordTags());
                values.put("record_desc",videoEntity.getRecordDesc());
                values.put("interact_video_id",videoEntity.getInteractVideoId());
                values.put("interact_video_path",videoEntity.getInteractVideoPath());
                values.put("join_origin_audio_path",videoEntity.getJoinOriginAudioPath());
                values.put("join_bgm_audio_path",videoEntity.getJoinBgmAudioPath());
                values.put("edit_origin_audio_enable",videoEntity.isEditOriginAudioEnable() ? 1 : 0);
                values.put("edit_bgm_audio_enable",videoEntity.isEditBgmAudioEnable() ? 1 : 0);
                values.put("origin_audio_parts_existed",videoEntity.isOriginAudioPartExisted() ? 1 : 0);
                String publishMusicInfo = videoEntity.getPublishDraftMusicInfo() == null ? null : JSON.toJSONString(videoEntity.getPublishDraftMusicInfo());
                Logger.verbose(TAG,"ShortVideoDataDbHelper put RecordDraftMusicInfo = "+publishMusicInfo);
                values.put("publish_music_info",publishMusicInfo);
                values.put("joined_path",videoEntity.getJoinedVideoPath());
                values.put("publish_tags",videoEntity.getPublishTags());
                values.put("publish_desc",videoEntity.getPublishDesc());
                // The regex_publish_desc column holds the draft's extra path, and fillFromCursor
                // reads it back through setExtraPath; the column name and the accessor differ, so
                // keep this pairing when editing.
                values.put("regex_publish_desc",videoEntity.getExtraPath());
                // Gson writes a null range list as the text "null", which Gson reads back as null
                // in fillFromCursor.
                values.put("at_uins",new Gson().toJson(videoEntity.getAtUserRanges()));
                Logger.info(TAG,"ShortVideoDataDbHelper put entity = "+videoEntity.toString());
                // No id is supplied and video_id is not unique, so replace conflicts with no
                // existing row and adds a new one; calling insert twice with the same video id
                // leaves two rows. To change an existing draft, use update.
                result = db.replace("shortvideo_data_table", null, values);
            } catch (SQLException e) {
                // Only SQLException is caught here; other exceptions still pass through the
                // finally block before reaching the caller.
                result = -4000;
                e.printStackTrace();
            }
        }finally {
            if (db != null) {
                // Because the database is closed after every call, the next operation reopens the
                // file through SQLiteOpenHelper.
                db.close();
            }
            if (result < 0) {
                Logger.wtf(TAG,"ShortVideoDataDbHelper put entity err "+result);
            }
            // Reported on every path, with the row id or the error code as ret.
            ContentValues params = new ContentValues();
            params.put("ret",result);
            params.put("video_id",videoEntity.getVideoId());
            DbDataReporter.reportValues("value_action_db_insert",params);
        }
        
    }
    
    /**
     * 更新草稿记录到数据库
     * @param videoEntity 草稿记录
     */
    public int update(VideoDraft videoEntity){
        // Ends up as the number of rows changed: 0 when no row has this video id, more than 1 if
        // several rows share it, or -5000 on SQLException. Unlike insert and remove, the outcome
        // is not sent to DbDataReporter.
        int result = 0;
        SQLiteDatabase db = null;
        try {
            try {
                db = getWritableDatabase();
                ContentValues values = new ContentValues();
                // Every column is rewritten from the draft, including video_id itself, so fields
                // that are null in the entity overwrite stored values with NULL.
                values.put("video_id", videoEntity.getVideoId());
                values.put("video_save_type", videoEntity.getVideoSaveType());
                values.put("is_local", videoEntity.isLocal() ? 1 : 0);
                values.put("last_modify_ts", videoEntity.getLastModifyTs());
                values.put("last_modify_page", videoEntity.getLastModifyPage());
                values.put("interact_type", videoEntity.getInteractType());
                int filterIdx = videoEntity.getFilterIdx();
                values.put("filter_idx", filterIdx);
                values.put("sticker_path", videoEntity.getStickerPath());
                values.put("sticker_Id", videoEntity.getStickerId());
                String recordMusicInfo = videoEntity.getRecordDraftMusicInfo() == null ? null : JSON.toJSONString(videoEntity.getRecordDraftMusicInfo());
                Logger.verbose(TAG,"ShortVideoDataDbHelper update RecordDraftMusicInfo = "+recordMusicInfo);
                values.put("record_music_info", recordMusicInfo);
                values.put("video_parts_path", videoEntity.getVideoPartsPath());
                values.put("cover_url", videoEntity.getCoverPath());
                values.put("record_tags",videoEntity.getRecordTags());
                values.put("record_desc",videoEntity.getRecordDesc());
                values.put("interact_video_id",videoEntity.getInteractVideoId());
                values.put("interact_video_path",videoEntity.getInteractVideoPath());
                values.put("join_origin_audio_path",videoEntity.getJoinOriginAudioPath());
                values.put("join_bgm_audio_path",videoEntity.getJoinBgmAudioPath());
                values.put("edit_origin_audio_enable",videoEntity.isEditOriginAudioEnable() ? 1 : 0);
                values.put("edit_bgm_audio_enable",videoEntity.isEditBgmAudioEnable() ? 1 : 0);
                values.put("origin_audio_parts_existed",videoEntity.isOriginAudioPartExisted() ? 1 : 0);
                String publishMusicInfo = videoEntity.getPublishDraftMusicInfo() == null ? null : JSON.toJSONString(videoEntity.getPublishDraftMusicInfo());
                Logger.verbose(TAG,"ShortVideoDataDbHelper update PublishDraftMusicInfo = "+publishMusicInfo);
                values.put("publish_music_info",publishMusicInfo);
                values.put("joined_path",videoEntity.getJoinedVideoPath());
                values.put("publish_tags",videoEntity.getPublishTags());
                values.put("publish_desc",videoEntity.getPublishDesc());
                values.put("regex_publish_desc",videoEntity.getExtraPath());
                values.put("at_uins",new Gson().toJson(videoEntity.getAtUserRanges()));
                Logger.info(TAG,"ShortVideoDataDbHelper update entity = "+videoEntity.toString());
                // Rows are matched on video_id rather than on the id key, so all rows sharing this
                // video id receive the same values.
                result = db.update("shortvideo_data_table",values,"video_id"+"=?",new String[]{videoEntity.getVideoId()});
            } catch (SQLException e) {
                result = -5000;
                e.printStackTrace();
            }
        }finally {
            if (db != null) {
                db.close();
            }
            if (result < 0) {
                Logger.wtf(TAG,"ShortVideoDataDbHelper update err result = "+result);
            }
        }
        return result;
    }
    
    /**
     * 移除草稿箱记录
     * @param videoId 视频id
     */
    public void remove(String videoId){
        SQLiteDatabase db = null;
        // Ends up as the count of deleted rows, or -6000 on any exception; the count goes into the
        // report.
        int result= 0;
        try {
            try {
                db = getWritableDatabase();
                // TODO: 这个videoId是uuid还是type+videoid
                result = db.delete("shortvideo_data_table","video_id"+"=?",new String[]{videoId});
                Logger.info(TAG,"ShortVideoDataDbHelper remove videoId = "+videoId);
            }  catch (Exception e) {
                // Catches Exception, which is wider than the SQLException caught by insert and
                // update, so any failure here is reported instead of thrown.
                result = -6000;
                e.printStackTrace();
            }
        }finally {
            if (db != null) {
                db.close();
            }
            if (result < 0) {
                Logger.wtf(TAG,"ShortVideoDataDbHelper remove err result = "+result);
            }
            ContentValues params = new ContentValues();
            params.put("ret",result);
            params.put("video_id",videoId);
            DbDataReporter.reportValues("value_action_db_delete",params);
        }
        
    }
    
    /**
     * 按最后修改时间倒序查询草稿列表
     * @param limit 查询个数
     * @return 查询结果列表
     */
    public List<VideoDraft> queryLatest(int limit){
        // Returned even on failure, so callers get an empty or partly filled list instead of null.
        List<VideoDraft> videos = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor videoCursor = null;
        int result = 0;
        try {
            // The first open here can also trigger onCreate, onUpgrade or onDowngrade.
            database = this.getReadableDatabase();
            String orderBy = "last_modify_ts" + " DESC";
            // A limit of 0 or below means no LIMIT clause; for example, 20 becomes "20", while -1
            // returns every draft.
            String limitText = limit > 0 ? Integer.toString(limit) : null;
            // Null projection and selection return all columns of all rows, so fillFromCursor can
            // look up every column by name.
            videoCursor = database.query("shortvideo_data_table", null, null, null, null, null, orderBy, limitText);
            //从数据库读取了数据
            fillFromCursor(videos, videoCursor);
        } catch (SQLiteException e) {
            //发生异常
            result = -7000;
            e.printStackTrace();
        }finally {
            // The cursor is closed before its database.
            if (videoCursor != null) {
                videoCursor.close();
            }
            if (database != null) {
                database.close();
            }
            if (result < 0) {
                Logger.wtf(TAG,"ShortVideoDataDbHelper getAll err result = "+result);
            }
            ContentValues params = new ContentValues();
            params.put("ret",result);
            // The report carries the list size, so a failed query shows ret -7000 alongside
            // however many rows were read before the error.
            params.put("video_list_size",videos.size());
            DbDataReporter.reportValues("value_action_db_get_all",params);
        }
        return videos;
    }
    
    /**
     * 从Cursor中读取草稿列表
     * @param videos
     * @param videoCursor
     */
    private void fillFromCursor(List<VideoDraft> videos, Cursor videoCursor){
        // A null list or cursor makes this a no-op. Column indexes are looked up once per cursor;
        // a missing column gives -1, which makes its getter throw for every row, so all rows are
        // skipped.
        if(videos != null && videoCursor != null){
            //获取对应字段的下标
            int primaryKeyIdx = videoCursor.getColumnIndex("id");
            int videoIdIdx = videoCursor.getColumnIndex("video_id");
            int videoSyncTypeIdx = videoCursor.getColumnIndex("video_save_type");
            int isLocalIdx = videoCursor.getColumnIndex("is_local");
            int lastModifyTsIdx = videoCursor.getColumnIndex("last_modify_ts");
            int lastModifyPageIdx = videoCursor.getColumnIndex("last_modify_page");
            int videoIvTypeIdx = videoCursor.getColumnIndex("interact_type");
            int videoFilterIdx = videoCursor.getColumnIndex("filter_idx");
            int stickerPathIdx = videoCursor.getColumnIndex("sticker_path");
            int stickerIdIdx = videoCursor.getColumnIndex("sticker_Id");
            int recordMusicInfoIdx = videoCursor.getColumnIndex("record_music_info");
            int videoPartsPathIdx = videoCursor.getColumnIndex("video_parts_path");
            int coverPathIdx = videoCursor.getColumnIndex("cover_url");
            int recordTagsIdx = videoCursor.getColumnIndex("record_tags");
            int recordDescIdx = videoCursor.getColumnIndex("record_desc");
            int interactVideoIdIdx = videoCursor.getColumnIndex("interact_video_id");
            int interactVideoPathIdx = videoCursor.getColumnIndex("interact_video_path");
            int joinOriginAudioPathIdx = videoCursor.getColumnIndex("join_origin_audio_path");
            int joinBgmAudioPathIdx = videoCursor.getColumnIndex("join_bgm_audio_path");
            int editOriginAudioEnableIdx = videoCursor.getColumnIndex("edit_origin_audio_enable");
            int editBgmAudioEnableIdx = videoCursor.getColumnIndex("edit_bgm_audio_enable");
            int originAudioPartsExistedIdx = videoCursor.getColumnIndex("origin_audio_parts_existed");
            int publishMusicInfoIndex = videoCursor.getColumnIndex("publish_music_info");
            int joinedVideoPathIndex = videoCursor.getColumnIndex("joined_path");
            int publishTagsIndex = videoCursor.getColumnIndex("publish_tags");
            int publishDescIndex = videoCursor.getColumnIndex("publish_desc");
            int extraPathIndex = videoCursor.getColumnIndex("regex_publish_desc");
            int atUsersIndex = videoCursor.getColumnIndex("at_uins");
            
            // Each row has its own try, so an unreadable row is logged, sent as an ELK event and
            // skipped while later rows still load.
            while(videoCursor.moveToNext()){
                try {
                    long primaryKey = videoCursor.getLong(primaryKeyIdx);
                    String videoId = videoCursor.getString(videoIdIdx);
                    // TODO: 判空
                    int videoSyncType = videoCursor.getInt(videoSyncTypeIdx);
                    // getInt reads SQLite NULL as 0, so a NULL flag becomes false; only a stored 1
                    // counts as true.
                    boolean isLocal = videoCursor.getInt(isLocalIdx) == 1;
                    long lastModifyTs = videoCursor.getLong(lastModifyTsIdx);
                    int lastModifyPage = videoCursor.getInt(lastModifyPageIdx);
                    int interactType = videoCursor.getInt(videoIvTypeIdx);
                    int filterIdx = videoCursor.getInt(videoFilterIdx);
                    String stickerPath = videoCursor.getString(stickerPathIdx);
                    String stickerId = videoCursor.getString(stickerIdIdx);
                    String recordMusicInfoJson = videoCursor.getString(recordMusicInfoIdx);
                    // fastjson returns null for a NULL column, and the result is applied only if
                    // it also carries short-video music info, as checked below.
                    DraftMusicInfo recordMusicInfo = JSON.parseObject(recordMusicInfoJson,DraftMusicInfo.class);
                    String videoPartsPath = videoCursor.getString(videoPartsPathIdx);
                    Logger.verbose(TAG,"ShortVideoDataDbHelper get VideoPartsPath = "+videoPartsPath);
                    String coverUrl = videoCursor.getString(coverPathIdx);
                    String recordTags = videoCursor.getString(recordTagsIdx);
                    String recordDesc = videoCursor.getString(recordDescIdx);
                    String interactVideoId = videoCursor.getString(interactVideoIdIdx);
                    String interactVideoPath = videoCursor.getString(interactVideoPathIdx);
                    String joinOriginAudioPath = videoCursor.getString(joinOriginAudioPathIdx);
                    String joinBgmAudioPath = videoCursor.getString(joinBgmAudioPathIdx);
                    //editOriginAudioEnableIdx
                    boolean editOriginAudioEnable = videoCursor.getInt(editOriginAudioEnableIdx) == 1;
                    //editBgmAudioEnableIdx
                    boolean editBgmAudioEnable = videoCursor.getInt(editBgmAudioEnableIdx) == 1;
                    //originAudioPartsExistedIdx
                    boolean originAudioPartsExisted = videoCursor.getInt(originAudioPartsExistedIdx) == 1;
                    //publishMusicInfoIndex
                    DraftMusicInfo publishMusicInfo = JSON.parseObject(videoCursor.getString(publishMusicInfoIndex),
                            DraftMusicInfo.class);
                    //joinedVideoPathIndex
                    String joinedVideoPath = videoCursor.getString(joinedVideoPathIndex);
                    String publishTags = videoCursor.getString(publishTagsIndex);
                    String publishDesc = videoCursor.getString(publishDescIndex);
                    String extraPath = videoCursor.getString(extraPathIndex);
                    String atUsersId = videoCursor.getString(atUsersIndex);
                    // The save type is passed to the constructor rather than set afterwards.
                    VideoDraft videoEntity = new VideoDraft(videoSyncType);
                    videoEntity.setVideoId(videoId);
                    videoEntity.setLocal(isLocal);
                    videoEntity.setLastModifyTs(lastModifyTs);
                    videoEntity.setLastModifyPage(lastModifyPage);
                    videoEntity.setInteractType(interactType);
                    videoEntity.setFilterIdx(filterIdx);
                    videoEntity.setStickerPath(stickerPath);
                    videoEntity.setStickerId(stickerId);
                    // For a parsed object without short-video music info, the setter is not called
                    // at all.
                    if(recordMusicInfo != null
                            && recordMusicInfo.getShortVideoMusicInfo() != null){
                        videoEntity.setRecordDraftMusicInfo(recordMusicInfo);
                    }
                    videoEntity.setVideoPartsPath(videoPartsPath);
                    videoEntity.setCoverPath(coverUrl);
                    videoEntity.setRecordTags(recordTags);
                    videoEntity.setRecordDesc(recordDesc);
                    videoEntity.setInteractVideoId(interactVideoId);
                    videoEntity.setInteractVideoPath(interactVideoPath);
                    videoEntity.setJoinOriginAudioPath(joinOriginAudioPath);
                    videoEntity.setJoinBgmAudioPath(joinBgmAudioPath);
                    videoEntity.setEditOriginAudioEnable(editOriginAudioEnable);
                    videoEntity.setEditBgmAudioEnable(editBgmAudioEnable);
                    videoEntity.setOriginAudioPartExisted(originAudioPartsExisted);
                    if(publishMusicInfo != null
                            && publishMusicInfo.getShortVideoMusicInfo() != null){
                        videoEntity.setPublishDraftMusicInfo(publishMusicInfo);
                    }
                    videoEntity.setJoinedVideoPath(joinedVideoPath);
                    videoEntity.setPublishTags(publishTags);
                    videoEntity.setPublishDesc(publishDesc);
                    videoEntity.setExtraPath(extraPath);
                    // The anonymous TypeToken gives Gson the generic List<AtUserRange> type; a
                    // NULL column or the stored text "null" yields a null list.
                    videoEntity.setAtUserRanges(new Gson().fromJson(atUsersId,new TypeToken<List<AtUserRange>>(){}.getType()));
                    Logger.info(TAG,"ShortVideoDataDbHelper get entity = "+videoEntity.toString());
                    videos.add(videoEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.wtf(TAG,"ShortVideoDataDbHelper getDataListFromCursor exception");
                    // Sent once per skipped row, so a query with several bad rows raises several
                    // events.
                    ElkLogManager.getInstance().onEventKey("event_sv_db_data_parse_err");
                }
            }
        }
    }
    
    /**
     * Builds a database name per logged-in user, such as "12345_ShortVideoDataList.db" for uin
     * 12345, so drafts of different accounts live in separate files.
     */
    public static String getDbFileName(){
        return SessionManager.getInstance().loadSession().getUin()+"_ShortVideoDataList.db";
    }
}
