/*
 * Persists short-video editing records and their per-part file entries through a Room-style
 * database singleton with two DAOs, one for records and one for split files. The manager itself is
 * a lazily created singleton, and every public method is synchronized on it, so reads and writes
 * from different worker threads run one at a time. Records and parts are linked by videoId: a
 * lookup fills the record's splitFileInfos from the part table, and deleting a record removes rows
 * from both tables.
 */
package com.tencent.livemaster.report.shortvideoupload;

import com.tencent.livemaster.report.shortvideoupload.db.ShortVideoRecordEditInfo;
import com.tencent.livemaster.report.shortvideoupload.db.ShortVideoRecordEditInfoDatabase;
import com.tencent.livemaster.report.shortvideoupload.db.ShortVideoSplitFileInfo;
import com.tencent.livemaster.report.shortvideoupload.db.ShortVideoSplitFileInfoDao;

import java.util.List;

public class ShortVideoRecordManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ShortVideoRecordManager instance;

    public static ShortVideoRecordManager getInstance() {
        if (instance == null) {
            synchronized (ShortVideoRecordManager.class) {
                if (instance == null) instance = new ShortVideoRecordManager();
            }
        }
        return instance;
    }

    public synchronized void saveRecord(ShortVideoRecordEditInfo shortVideoRecordEditInfo) {
        // A record without a videoId is dropped silently because videoId is the key that links it
        // to its parts.
        if (shortVideoRecordEditInfo == null || shortVideoRecordEditInfo.videoId == null) {
            return;
        }
        ShortVideoRecordEditInfoDatabase database = ShortVideoRecordEditInfoDatabase.getInstance();
        database.recordEditInfoDao().insert(shortVideoRecordEditInfo);
        ShortVideoSplitFileInfoDao fileInfoDao = database.splitFileInfoDao();
        List<ShortVideoSplitFileInfo> list = shortVideoRecordEditInfo.splitFileInfos;
        // Parts attached to the record object are stored together with it; an empty or null list
        // stores only the record row.
        if (list != null && list.size() > 0) {
            fileInfoDao.insertAll(list);
        }
    }

    public synchronized void savePart(ShortVideoSplitFileInfo fileInfo) {
        if (fileInfo == null || fileInfo.videoId == null) {
            return;
        }
        ShortVideoRecordEditInfoDatabase database = ShortVideoRecordEditInfoDatabase.getInstance();
        ShortVideoSplitFileInfoDao fileInfoDao = database.splitFileInfoDao();
        fileInfoDao.insert(fileInfo);
    }

    public synchronized ShortVideoRecordEditInfo findRecordById(String id) {
        if (id == null) {
            return null;
        }
        ShortVideoRecordEditInfoDatabase database = ShortVideoRecordEditInfoDatabase.getInstance();
        ShortVideoRecordEditInfo info = database.recordEditInfoDao().findByVideoId(id);
        if (info != null) {
            // The parts list is loaded separately, since the record row does not carry it.
            info.splitFileInfos = database.splitFileInfoDao().findByVideoId(id);
        }
        return info;
    }

    /**
     * Matches the given value with findByVideoPublishPath, then loads parts by the found record's videoId.
     */
    public synchronized ShortVideoRecordEditInfo findRecordByPath(String id) {
        if (id == null) {
            return null;
        }
        ShortVideoRecordEditInfoDatabase database = ShortVideoRecordEditInfoDatabase.getInstance();
        ShortVideoRecordEditInfo info = database.recordEditInfoDao().findByVideoPublishPath(id);
        if (info != null) {
            // Parts are matched by the found record's videoId, not by the path passed in.
            info.splitFileInfos = database.splitFileInfoDao().findByVideoId(info.videoId);
        }
        return info;
    }

    public synchronized void removeLastPart(String id) {
        if (id == null) {
            return;
        }
        ShortVideoRecordEditInfoDatabase database = ShortVideoRecordEditInfoDatabase.getInstance();
        ShortVideoSplitFileInfoDao fileInfoDao = database.splitFileInfoDao();
        List<ShortVideoSplitFileInfo> list = fileInfoDao.findByVideoId(id);
        if (list == null || list.size() == 0) {
            return;
        }
        // Removes the element last in the DAO's returned order, e.g. with three parts for a video
        // only the third listed one is deleted.
        fileInfoDao.deleteById(list.get(list.size() - 1).id);
    }

    public synchronized void deleteRecord(String id) {
        if (id == null) {
            return;
        }
        ShortVideoRecordEditInfoDatabase database = ShortVideoRecordEditInfoDatabase.getInstance();
        // Clears the record row and then every part row that shares the videoId.
        database.recordEditInfoDao().deleteByVideoId(id);
        ShortVideoSplitFileInfoDao fileInfoDao = database.splitFileInfoDao();
        fileInfoDao.deleteByVideoId(id);
    }
}
