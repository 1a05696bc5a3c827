/*
 * Gives the app one lazily built Room database file, short_video_stat_report.db, and exposes the
 * two DAOs that read and write its tables.
 */
package com.tencent.livemaster.report.shortvideoupload.db;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.tencent.ibg.tcutils.AppContext;

public abstract class ShortVideoRecordEditInfoDatabase extends RoomDatabase {

    private static volatile ShortVideoRecordEditInfoDatabase instance;
    private static final Object lock = new Object();

    /**
     * Double-checked locking on the volatile field builds the database at most once across
     * threads, and later calls skip the lock.
     */
    public static ShortVideoRecordEditInfoDatabase getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = Room.databaseBuilder(AppContext.getContext(), ShortVideoRecordEditInfoDatabase.class, "short_video_stat_report.db").build();
                }
            }
        }
        return instance;
    }

    public abstract ShortVideoRecordEditInfoDao recordEditInfoDao();
    public abstract ShortVideoSplitFileInfoDao splitFileInfoDao();
}
