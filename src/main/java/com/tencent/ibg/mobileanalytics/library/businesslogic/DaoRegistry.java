/*
 * Keeps one lazily created instance of each store manager class in a static concurrent map, so all
 * callers of the typed accessors share the same store objects. getDao is the single creation path:
 * it reads the cache, falls back to reflective construction through the no-argument constructor,
 * and caches only successful results. The four accessors pass fixed store implementation classes
 * and cast the result to the matching store interfaces. Entries are keyed by fully qualified class
 * name rather than simple name.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic;

import com.tencent.ibg.mobileanalytics.library.businesslogic.log.store.EventLogStore;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.store.PageViewEndLogStore;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.store.PageViewLogStore;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.store.RcmLogStore;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.store.impl.EventLogStoreImpl;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.store.impl.PageViewEndLogStoreImpl;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.store.impl.PageViewLogStoreImpl;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.store.impl.RcmLogStoreImpl;
import com.tencent.ibg.mobileanalytics.library.commonlogic.daomanager.Dao;
import com.tencent.ibg.mobileanalytics.library.commonlogic.daomanager.impl.BaseDaoManager;
import com.tencent.ibg.tcutils.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * the business dao registry object, 拥有所有业务逻辑的数据访问对象的实体
 */
public class DaoRegistry {

    /**
     * Values are held as Object and cast back to BaseDaoManager when read. Entries are never
     * removed, so each instance stays for as long as this class remains loaded.
     */
    static Map<String, Object> daoCache = new ConcurrentHashMap<String, Object>();

    public static <T extends BaseDaoManager<?, ?>> Dao<?, ?> getDao(Class<T> daoManagerClass) {

        BaseDaoManager<?, ?> dao = null;

        // get the key and try to fetch the dao object from cache
        String daoKey = getDaoKey(daoManagerClass);
        if (DaoRegistry.daoCache.containsKey(daoKey)) {

            dao = (BaseDaoManager<?, ?>) DaoRegistry.daoCache.get(daoKey);
        }

        // it can't be found in the cache, create a new one then add to cache
        if (dao == null) {

            try {

                // A construction error is logged under the "daoManager" tag and leaves dao null,
                // so null is returned and nothing is cached, which lets a later call retry.
                dao = daoManagerClass.newInstance();
            } catch (IllegalAccessException e) {

                Logger.error("daoManager", e.getMessage());
            } catch (InstantiationException e) {

                Logger.error("daoManager", e.getMessage());
            }

            if (dao != null)
                DaoRegistry.daoCache.put(daoKey, dao);
        }

        return dao;
    }

    public static <T> String getDaoKey(Class<T> cls) {

        // The fully qualified name keeps classes from different packages apart in the cache.
        return cls.getName();
    }

    // this class contains all the application logic dao

    public static EventLogStore getAppLogDao() {

        return (EventLogStore) DaoRegistry.getDao(EventLogStoreImpl.class);
    }

    public static PageViewLogStore getEventLogDao() {

        return (PageViewLogStore) DaoRegistry.getDao(PageViewLogStoreImpl.class);

    }

    public static PageViewEndLogStore getCrashLogDao() {

        return (PageViewEndLogStore) DaoRegistry.getDao(PageViewEndLogStoreImpl.class);
    }

    public static RcmLogStore getUserLogDao() {

        return (RcmLogStore) DaoRegistry.getDao(RcmLogStoreImpl.class);
    }

}
