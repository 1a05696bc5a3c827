/*
 * Lazily creates and caches one log logic manager per class, keyed by simple class name in a
 * static HashMap. Two accessors return the LogLogicManager and RcmLogLogicManager instances, typed
 * as BaseLogLogicManager. Every lookup goes through getManager, which builds a missing manager
 * reflectively and caches it only if construction succeeded.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic;

import com.tencent.ibg.mobileanalytics.library.businesslogic.log.manager.BaseLogLogicManager;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.manager.impl.LogLogicManager;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.manager.impl.RcmLogLogicManager;
import com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager.LogicManager;
import com.tencent.ibg.tcutils.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * the business logic manager registry object
 */
public class LogManager {

    static Map<String, LogicManager> managerCache = new HashMap<String, LogicManager>();

    /**
     * The argument may be any class, but the new instance is cast to BaseLogLogicManager. A class
     * outside that hierarchy therefore constructs and then throws ClassCastException before
     * anything is cached. Reflection failures are logged and yield null.
     */
    protected static LogicManager getManager(Class<?> sessionManagerClass) {

        BaseLogLogicManager manager = null;

        // get the key and try to fetch the manager object from cache
        String managerKey = LogManager.getManagerKey(sessionManagerClass);
        if (LogManager.managerCache.containsKey(managerKey)) {

            manager = (BaseLogLogicManager) LogManager.managerCache.get(managerKey);
        }

        // it can't be found in the cache, create a new one then add to cache
        if (manager == null) {

            try {

                manager = (BaseLogLogicManager) sessionManagerClass.newInstance();
            } catch (IllegalAccessException e) {

                Logger.error("daoManager", e.getMessage());
            } catch (InstantiationException e) {

                Logger.error("daoManager", e.getMessage());
            }

            if (manager != null)
                LogManager.managerCache.put(managerKey, manager);
        }

        return manager;
    }

    protected static String getManagerKey(Class<?> cls) {

        return cls.getSimpleName();
    }

    public static BaseLogLogicManager getSessionManager() {

        return (BaseLogLogicManager) LogManager.getManager(LogLogicManager.class);
    }

    public static BaseLogLogicManager getEventManager() {

        return (BaseLogLogicManager) LogManager.getManager(RcmLogLogicManager.class);
    }

}
