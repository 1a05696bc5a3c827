/*
 * Lazily creates a single MemoryCache; synchronized getInstance keeps concurrent first calls from
 * building two.
 */
package com.tencent.ibg.mobileanalytics.library.util.cache;

public class CacheFactory {

    private static Cache instance = null;

    public static synchronized Cache getInstance() {
        if(instance == null) {
            instance = new MemoryCache();
        }

        return instance;
    }

}
