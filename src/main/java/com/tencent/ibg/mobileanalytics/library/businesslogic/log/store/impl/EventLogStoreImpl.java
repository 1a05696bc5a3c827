/*
 * Gives the EventLog store the DAO that DaoManager.getAppLogDao() returns, leaving every other
 * operation to BaseDaoManager.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.store.impl;

import com.tencent.ibg.mobileanalytics.library.businesslogic.DaoManager;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.EventLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.store.EventLogStore;
import com.tencent.ibg.mobileanalytics.library.commonlogic.dao.BaseDao;
import com.tencent.ibg.mobileanalytics.library.commonlogic.daomanager.impl.BaseDaoManager;

public class EventLogStoreImpl extends BaseDaoManager<EventLog, String> implements EventLogStore {
    @Override
    protected BaseDao<?, ?> createDao() {
        // The BaseDao<?, ?> return type accepts any DAO, so which table this store uses is fixed
        // only by this call.
        return DaoManager.getAppLogDao();
    }
}
