/*
 * Keeps the signed-in account's short-video drafts in an in-memory LinkedList, newest first, and
 * copies every change to a ShortVideoDataDbHelper database on TaskExecutor threads. Each public
 * method first rejects the call when the session uin is 0 or the id is missing. On its first
 * accepted call, it opens the database and fills the list through loadDrafts. Reads and writes act
 * on the list at once and hand out copies, while each database write runs later in a block locked
 * on this manager, the same monitor loadDrafts holds.
 */
package com.tencent.livemaster.business.shortvideo.common.draftstorage;

import android.content.ContentValues;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.FileUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;
import com.tencent.livemaster.business.shortvideo.edit.logic.VideoEditDataService;
import com.tencent.livemaster.business.shortvideo.publish.DraftDatabaseHelper;
import com.tencent.livemaster.business.shortvideo.publish.DraftItem;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ShortVideoDataManager implements VideoEditDataService {

    /**
     * Cached drafts with the newest at index 0; null until the first call that passes the session
     * check, and that null is what triggers opening the database and loadDrafts.
     */
    private LinkedList<VideoDraft> drafts;
    /**
     * Must be assigned before loadDrafts runs, because loading, migration and every background
     * write use it.
     */
    private ShortVideoDataDbHelper database;

    @Override
    public int addDraft(final VideoDraft videoDraft) {
        // A uin of 0 counts as no session: the call is logged, reported with code -1 and nothing
        // is cached or written.
        if (SessionManager.getInstance().loadSession().getUin() == 0
                || !videoDraft.hasVideoId()) {
            Logger.wtf("SHORT_VIDEO_DRAFT",
                    "ShortVideoDataManager addModel err isLogin = " + AccountSessionImpl.getInstance().isLoggedIn());
            SvEventReporter.reportResultWithVideo("value_action_add", -1, videoDraft.getVideoId());
            return -1;
        }
        if (drafts == null) {
            String dbFileName = ShortVideoDataDbHelper.getDbFileName();
            database = new ShortVideoDataDbHelper(CustomApplication.getInstance(), dbFileName);
            loadDrafts();
        }
        // A copy is cached so later changes to the caller's object leave the cache alone; with [A,
        // B] cached, adding C gives [C, A, B]. The id is not checked against cached drafts, so a
        // repeated add stores it twice.
        drafts.addFirst(videoDraft.copy());
        Logger.info("SHORT_VIDEO_DRAFT", "ShortVideoDataManager addModel videoID " + videoDraft.getVideoId());
        SvEventReporter.reportResultWithVideo("value_action_add", 0, videoDraft.getVideoId());
        // The insert runs after this method has returned 0, so the result reflects only the
        // in-memory add.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (ShortVideoDataManager.this) {
                    database.insert(videoDraft);
                }
            }
        });
        return 0;
    }

    @Override
    public int deleteDraft(final String videoId) {
        if (SessionManager.getInstance().loadSession().getUin() == 0
                || videoId == null) {
            Logger.wtf("SHORT_VIDEO_DRAFT", "ShortVideoDataManager deleteModelByID err isLogin = "
                    + AccountSessionImpl.getInstance().isLoggedIn() + " , videoID = " + videoId);
            SvEventReporter.reportResultWithVideo("value_action_delete", -1, videoId);
            return -1;
        }
        if (drafts == null) {
            String dbFileName = ShortVideoDataDbHelper.getDbFileName();
            database = new ShortVideoDataDbHelper(CustomApplication.getInstance(), dbFileName);
            loadDrafts();
        }
        // -2 means no cached draft has this id; it stays when the loop finds nothing, and then
        // neither the database nor any file is touched.
        int resultCode = -2;
        VideoDraft deletedItem = null;
        for (int i = 0; i < drafts.size(); i++) {
            if (videoId.equals(drafts.get(i).getVideoId())) {
                resultCode = 0;
                deletedItem = drafts.remove(i);
                break;
            }
        }
        // The interact video path is read now, from the removed draft, because the file job below
        // runs later and only sees this final local.
        final String interactTargetPath = deletedItem != null ? deletedItem.getInteractVideoPath() : null;
        Logger.info("SHORT_VIDEO_DRAFT", "ShortVideoDataManager deleteModelByID [videoID] " + videoId);
        SvEventReporter.reportResultWithVideo("value_action_delete", resultCode, videoId);
        if (resultCode == 0) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (ShortVideoDataManager.this) {
                        database.remove(videoId);
                    }
                }
            });
            // Besides the database row, the temp directory for this id and, when a path was set,
            // the interact video file are deleted.
            TaskExecutor.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    File tempFd = new File(ShortVideoFileUtil.getTempDirPath(videoId));
                    FileUtil.deleteDir(tempFd);
                    if (!StringUtil.isEmpty(interactTargetPath)) {
                        FileUtil.deleteFile(interactTargetPath);
                    }
                }
            });
        }
        return resultCode;
    }

    @Override
    public int updateDraft(final VideoDraft videoDraft) {
        if (SessionManager.getInstance().loadSession().getUin() == 0
                || videoDraft.getVideoId() == null) {
            Logger.wtf("SHORT_VIDEO_DRAFT", "ShortVideoDataManager updateModelByID err isLogin = "
                    + AccountSessionImpl.getInstance().isLoggedIn() + " , videoID = " + videoDraft.getVideoId());
            return -1;
        }
        if (drafts == null) {
            String dbFileName = ShortVideoDataDbHelper.getDbFileName();
            database = new ShortVideoDataDbHelper(CustomApplication.getInstance(), dbFileName);
            loadDrafts();
        }
        // Only the first cached entry with the same id is dropped; the new copy then goes to index
        // 0, so an updated draft moves to the front, and an id not yet cached is simply added.
        for (int i = 0; i < drafts.size(); i++) {
            if (videoDraft.getVideoId().equals(drafts.get(i).getVideoId())) {
                drafts.remove(i);
                break;
            }
        }
        drafts.addFirst(videoDraft.copy());
        Logger.info("SHORT_VIDEO_DRAFT", "ShortVideoDataManager updateModelByID videoID " + videoDraft.getVideoId());
        // Unlike add and delete, no result is reported here, and the returned 0 does not depend on
        // the database update.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (ShortVideoDataManager.this) {
                    database.update(videoDraft);
                }
            }
        });
        return 0;
    }

    @Override
    public VideoDraft getDraft(String videoId) {
        if (SessionManager.getInstance().loadSession().getUin() == 0
                || videoId == null) {
            Logger.wtf("SHORT_VIDEO_DRAFT", "ShortVideoDataManager getModelByID err isLogin = "
                    + AccountSessionImpl.getInstance().isLoggedIn() + " , videoID = " + videoId);
            return null;
        }
        if (drafts == null) {
            String dbFileName = ShortVideoDataDbHelper.getDbFileName();
            database = new ShortVideoDataDbHelper(CustomApplication.getInstance(), dbFileName);
            loadDrafts();
        }
        // Returns a copy of the first match so callers cannot alter the cached draft; null covers
        // both an unknown id and a rejected call.
        for (int i = 0; i < drafts.size(); i++) {
            if (videoId.equals(drafts.get(i).getVideoId())) {
                return drafts.get(i).copy();
            }
        }
        return null;
    }

    @Override
    public List<VideoDraft> getAllDrafts() {
        // Without a session this returns null rather than an empty list, so callers must check for
        // null.
        if (SessionManager.getInstance().loadSession().getUin() == 0) {
            Logger.wtf("SHORT_VIDEO_DRAFT",
                    "ShortVideoDataManager getModelList err isLogin = "
                            + AccountSessionImpl.getInstance().isLoggedIn());
            SvEventReporter.reportResult("value_action_query", -1);
            return null;
        }
        if (drafts == null) {
            String dbFileName = ShortVideoDataDbHelper.getDbFileName();
            database = new ShortVideoDataDbHelper(CustomApplication.getInstance(), dbFileName);
            loadDrafts();
        }
        List<VideoDraft> result = new ArrayList<>();
        for (int i = 0; i < drafts.size(); i++) {
            result.add(drafts.get(i).copy());
        }
        Logger.info("SHORT_VIDEO_DRAFT", "ShortVideoDataManager getModelList [size] " + result.size());
        ContentValues values = new ContentValues();
        values.put("video_list_size", result.size());
        SvEventReporter.reportValues("value_action_query", values);
        return result;
    }

    /**
     * Synchronized on this manager, so background database jobs wait until migration and loading
     * have finished.
     */
    private synchronized void loadDrafts() {
        // Runs migration on the calling thread before the query, so migrated drafts appear in this
        // first load; once the stored flag is true it is skipped.
        if (!StoreManager.getBoolean("key_is_data_migrated", false)) {
            migrateOldDrafts();
        }
        drafts = new LinkedList<>();
        // The cache holds only what queryLatest(100) returns; later lookups read this list and
        // never query the database again.
        drafts.addAll(database.queryLatest(100));
        // drafts with save type 2 are temporary: drop them and remove them from the database
        final ArrayList<String> deletedIds = new ArrayList<>();
        Iterator<VideoDraft> iterator = drafts.iterator();
        while (iterator.hasNext()) {
            VideoDraft draft = iterator.next();
            if (draft.getVideoSaveType() == 2) {
                iterator.remove();
                deletedIds.add(draft.getVideoId());
            }
        }
        // Reported only when something was dropped; with 3 drafts of save type 2, video_list_size
        // is 3.
        if (deletedIds.size() > 0) {
            ContentValues values = new ContentValues();
            values.put("video_list_size", deletedIds.size());
            SvEventReporter.reportValues("value_action_remove_temp", values);
        }
        // Posted even when no id was collected, in which case the loop does nothing; it locks this
        // manager, so it cannot start before loadDrafts returns.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (ShortVideoDataManager.this) {
                    for (int i = 0; i < deletedIds.size(); i++) {
                        database.remove(deletedIds.get(i));
                    }
                }
            }
        });
        // Reports the count after dropping temporary drafts, e.g. 10 loaded with 3 temporary gives
        // 7.
        ContentValues values = new ContentValues();
        values.put("video_list_size", drafts.size());
        SvEventReporter.reportValues("value_action_load_async", values);
        Logger.info("SHORT_VIDEO_DRAFT", "ShortVideoDataManager loadAync [size] "
                + drafts.size() + " ================== start =============== ");
        for (int i = 0; i < drafts.size(); i++) {
            Logger.info("SHORT_VIDEO_DRAFT", "ShortVideoDataManager loadAync [videoId] "
                    + drafts.get(i).getVideoId() + " , [saveType] = " + drafts.get(i).getVideoSaveType());
        }
        Logger.info("SHORT_VIDEO_DRAFT", "ShortVideoDataManager loadAync ====================== end ====================== ");
    }

    /**
     * Copies up to 100 drafts from the DraftDatabaseHelper table into the current database,
     * converting each DraftItem with toVideoDraft, then clears that table and sets the migrated
     * flag.
     */
    private void migrateOldDrafts() {
        DraftDatabaseHelper draftDatabaseHelper =
                new DraftDatabaseHelper(CustomApplication.getInstance(), DraftDatabaseHelper.getDbName());
        List<DraftItem> oldDrafts = draftDatabaseHelper.queryDrafts(100);
        Logger.info("SHORT_VIDEO_DRAFT", "ShortVideoDataManager migrateDataFromOldTable [size] "
                + oldDrafts.size() + " ================== start =============== ");
        for (int i = 0; i < oldDrafts.size(); i++) {
            database.insert(oldDrafts.get(i).toVideoDraft());
            Logger.info("SHORT_VIDEO_DRAFT", "ShortVideoDataManager migrateDataFromOldTable [videoId] "
                    + oldDrafts.get(i).getVideoId());
        }
        Logger.info("SHORT_VIDEO_DRAFT", "ShortVideoDataManager migrateDataFromOldTable ====================== end ====================== ");
        // Clearing and setting the flag come after every insert, so an exception in the loop
        // leaves the flag unset and drafts still null, and the next accepted call tries loading
        // and migration again.
        draftDatabaseHelper.clearDrafts();
        StoreManager.putBoolean("key_is_data_migrated", true);
        SvEventReporter.reportAction("value_action_migrate_data");
    }
}
