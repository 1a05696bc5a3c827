/*
 * Lazily creates one instance per data-access implementation class and keeps it in a static
 * concurrent map shared by every caller, so repeated lookups return the same object. getDao is the
 * single creation path, and the four typed accessors each hand it a fixed implementation class and
 * cast the result to the matching sink interface.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic;

import com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.EventLogSink;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.PageViewEndLogSink;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.PageViewLogSink;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.RcmLogSink;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.impl.EventLogSinkImpl;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.impl.PageViewEndLogSinkImpl;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.impl.PageViewLogSinkImpl;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.impl.RcmLogSinkImpl;
import com.tencent.ibg.mobileanalytics.library.commonlogic.dao.BaseDao;
import com.tencent.ibg.mobileanalytics.library.commonlogic.dao.impl.BaseDaoImpl;
import com.tencent.ibg.tcutils.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DaoManager {
    static Map<String, Object> daoCache = new ConcurrentHashMap<String, Object>();

    /**
     * Returns the cached instance for cls, or builds one through its public no-argument
     * constructor. If reflection fails, the error message is logged under the "dao" tag and null
     * is returned.
     */
    public static <T extends BaseDaoImpl<?, ?>> BaseDao<?, ?> getDao(Class<T> cls) {
        BaseDaoImpl<?, ?> dao = null;
        String daoKey = getDaoKey(cls);
        if (daoCache.containsKey(daoKey)) {
            dao = (BaseDaoImpl<?, ?>) daoCache.get(daoKey);
        }
        if (dao == null) {
            try {
                dao = cls.newInstance();
            } catch (IllegalAccessException e) {
                Logger.error("dao", e.getMessage());
            } catch (InstantiationException e) {
                Logger.error("dao", e.getMessage());
            }
            // Only a successful instance is cached, so a class that failed to construct is tried
            // again on every later call instead of being remembered as null.
            if (dao != null) {
                daoCache.put(daoKey, dao);
            }
        }
        return dao;
    }

    public static <T> String getDaoKey(Class<T> cls) {
        return cls.getSimpleName();
    }

    public static EventLogSink getAppLogDao() {
        return (EventLogSink) getDao(EventLogSinkImpl.class);
    }

    public static PageViewLogSink getEventLogDao() {
        return (PageViewLogSink) getDao(PageViewLogSinkImpl.class);

    }

    public static PageViewEndLogSink getCrashLogDao() {
        return (PageViewEndLogSink) getDao(PageViewEndLogSinkImpl.class);
    }

    public static RcmLogSink getUserLogDao() {
        return (RcmLogSink) getDao(RcmLogSinkImpl.class);
    }
}
