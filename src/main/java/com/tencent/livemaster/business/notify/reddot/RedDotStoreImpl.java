/*
 * Persists red dot flags and counts through StoreManager under keys built from the current login
 * uid and the bizid, so each user keeps separate values; for uid 42 and bizid 7 the flag key is
 * "42_save_red_dot_status_new_7". Reads run on the calling thread and default to false and 0.
 * Writes are queued on TaskExecutor, so a read right after a write may still see the old value.
 */
package com.tencent.livemaster.business.notify.reddot;

import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.account.ServiceLocator;

public class RedDotStoreImpl extends RequestManager implements RedDotStore {
    private static final String TAG = RedDotStoreImpl.class.getName();


    @Override
    public boolean isRedDotShown(int bizid) {
        boolean state = StoreManager.getBoolean(ServiceLocator.getLoginService().getUid() + "_save_red_dot_status_new_" + bizid, false);
        return state;
    }

    @Override
    public void setRedDotShown(final int bizid, final boolean state) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StoreManager.putBoolean(ServiceLocator.getLoginService().getUid() + "_save_red_dot_status_new_" + bizid, state);
            }
        });
    }

    @Override
    public void setRedDotCount(final int bizid, final int count) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StoreManager.putInt(ServiceLocator.getLoginService().getUid() + "_save_red_dot_count_new_" + bizid, count);
            }
        });
    }

    @Override
    public int getRedDotCount(int bizid) {
        return StoreManager.getInt(ServiceLocator.getLoginService().getUid() + "_save_red_dot_count_new_" + bizid, 0);
    }
}
