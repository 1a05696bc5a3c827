/*
 * Gives the RcmLog store the DAO that DaoManager.getUserLogDao() returns, leaving every other
 * operation to BaseDaoManager.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.store.impl;

import com.tencent.ibg.mobileanalytics.library.businesslogic.DaoManager;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.RcmLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.store.RcmLogStore;
import com.tencent.ibg.mobileanalytics.library.commonlogic.dao.BaseDao;
import com.tencent.ibg.mobileanalytics.library.commonlogic.daomanager.impl.BaseDaoManager;

public class RcmLogStoreImpl extends BaseDaoManager<RcmLog, String> implements RcmLogStore {
    @Override
    protected BaseDao<?, ?> createDao() {
        // The BaseDao<?, ?> return type accepts any DAO, so which table this store uses is fixed
        // only by this call.
        return DaoManager.getUserLogDao();
    }
}
