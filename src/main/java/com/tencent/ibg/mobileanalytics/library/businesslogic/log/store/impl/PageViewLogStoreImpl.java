/*
 * Gives the PageViewLog store the DAO that DaoManager.getEventLogDao() returns, leaving every
 * other operation to BaseDaoManager.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.store.impl;

import com.tencent.ibg.mobileanalytics.library.businesslogic.DaoManager;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.PageViewLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.store.PageViewLogStore;
import com.tencent.ibg.mobileanalytics.library.commonlogic.dao.BaseDao;
import com.tencent.ibg.mobileanalytics.library.commonlogic.daomanager.impl.BaseDaoManager;

public class PageViewLogStoreImpl extends BaseDaoManager<PageViewLog, String> implements PageViewLogStore {
    @Override
    protected BaseDao<?, ?> createDao() {
        // The BaseDao<?, ?> return type accepts any DAO, so which table this store uses is fixed
        // only by this call.
        return DaoManager.getEventLogDao();
    }
}
