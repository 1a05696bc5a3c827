/*
 * Keeps the visit history as an in-memory list, newest first, and mirrors each change to a
 * per-account SQLite file through VisitDbHelper on TaskExecutor. Public methods synchronize on
 * this instance and update memory at once, while disk writes finish later in the background.
 * addVisit and clearAll post HistoryChangedEvent; removeVisit does not.
 */
package com.tencent.livemaster.business.history.visit;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.business.history.model.HistoryChangedEvent;
import com.tencent.livemaster.business.history.model.VisitItem;
import com.tencent.livemaster.business.history.model.VisitRecord;

import java.util.ArrayList;
import java.util.List;

public class VisitHistoryManager extends RequestManager implements VisitHistoryApi {

    static final String TAG = VisitHistoryManager.class.getSimpleName();

    VisitDbHelper dbHelper;
    /**
     * Bounds only how many rows are loaded from disk and the list's initial capacity. addVisit
     * does not trim the list.
     */
    int recordLimit = 100;
    /**
     * Newest first, with at most one entry per uin: addVisit removes the earlier entry, and
     * refreshRecords drops loaded duplicates.
     */
    ArrayList<VisitRecord> records;

    public VisitHistoryManager() {
        super();
        records = new ArrayList<>(recordLimit);
    }

    /**
     * Opens the helper for the account that is current when this is called, then fills records
     * from disk in the background.
     */
    @Override
    public synchronized void init() {
        dbHelper = new VisitDbHelper(AppContext.getContext(), getDbFileName());
        records.clear();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                refreshRecords();
            }
        });
    }

    /**
     * Calls init lazily when no helper exists yet, which also schedules a load from disk.
     */
    private VisitDbHelper getDbHelper() {
        if (dbHelper == null) {
            init();
        }
        return dbHelper;
    }

    /**
     * For example, uid 12345 gives the file 12345_RecentVisitList.db.
     */
    private String getDbFileName() {
        return AccountSessionImpl.getInstance().getUid() + "_RecentVisitList.db";
    }

    private void refreshRecords() {
        // The disk read runs outside the lock, so synchronized calls from the UI are not blocked
        // by it. Example: memory holds uin 7 added after init, and disk holds 7 and 8; loaded
        // becomes [8] and records becomes [7, 8].
        List<VisitRecord> loaded = getDbHelper().loadVisits(recordLimit);
        synchronized (this) {
            // Visits added since init are newer than the stored ones: they stay in front.
            loaded.removeAll(records);
            records.addAll(loaded);
        }
    }

    /**
     * Builds a fresh record and uses uin-only equality to find and drop any earlier entry for the
     * same user, so a revisit moves that user to the front with the current time.
     */
    @Override
    public synchronized VisitRecord addVisit(final long uin, final String avatar, final String nick, final String signature,
                                final int gender, final int authenType, final String authenIcon) {
        VisitRecord record = new VisitRecord();
        record.uin = uin;
        int index = records.indexOf(record);
        if (index != -1) {
            records.remove(index);
        }
        record.visitTime = System.currentTimeMillis();
        record.avatar = avatar;
        record.nick = nick;
        record.signature = signature;
        record.gender = gender;
        record.authenType = authenType;
        record.authenIcon = authenIcon;

        records.add(0, record);

        final VisitRecord finalRecord = record;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs after this method returns. saveVisit replaces any stored row for the same
                // uin.
                if (getDbHelper() != null) {
                    getDbHelper().saveVisit(finalRecord);
                }
            }
        });

        EventBus.getInstance().post(new HistoryChangedEvent());

        return record;
    }

    @Override
    public synchronized void removeVisit(final long uin) {
        VisitRecord record = new VisitRecord();
        record.uin = uin;
        // Removes the in-memory entry at once. The disk delete follows on the executor.
        records.remove(record);

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (getDbHelper() != null) {
                    getDbHelper().deleteVisit(uin);
                }
            }
        });
    }

    /**
     * Each call wraps every record in a new VisitItem, so callers cannot change records through
     * the returned list.
     */
    @Override
    public synchronized List<VisitItem> getVisits() {
        ArrayList<VisitItem> result = new ArrayList<>();
        for (VisitRecord record : records) {
            VisitItem item = new VisitItem(record);
            item.setPageKey("HISTORYPAGE");
            result.add(item);
        }
        return result;
    }

    @Override
    public synchronized void clearAll() {

        // Memory is emptied at once, and the posted event lets listening screens show an empty
        // list before resetTable has run.
        records.clear();

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (getDbHelper() != null) {
                    getDbHelper().resetTable();
                }
            }
        });
        EventBus.getInstance().post(new HistoryChangedEvent());
    }
}
