/*
 * Gives the PageViewEndLog store the DAO that DaoManager.getCrashLogDao() returns, leaving every
 * other operation to BaseDaoManager.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.store.impl;

import com.tencent.ibg.mobileanalytics.library.businesslogic.DaoManager;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.PageViewEndLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.store.PageViewEndLogStore;
import com.tencent.ibg.mobileanalytics.library.commonlogic.dao.BaseDao;
import com.tencent.ibg.mobileanalytics.library.commonlogic.daomanager.impl.BaseDaoManager;

public class PageViewEndLogStoreImpl extends BaseDaoManager<PageViewEndLog, String> implements PageViewEndLogStore {
    @Override
    protected BaseDao<?, ?> createDao() {
        // The BaseDao<?, ?> return type accepts any DAO, so which table this store uses is fixed
        // only by this call.
        return DaoManager.getCrashLogDao();
    }
}
