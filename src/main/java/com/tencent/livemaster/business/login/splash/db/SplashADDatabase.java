/*
 * Lazily opens the single app-wide database stored in the file splash_ad.db and exposes the DAO
 * for splash ads. getInstance builds it on first use while holding instanceLock, so concurrent
 * callers get the same instance.
 */
package com.tencent.livemaster.business.login.splash.db;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.tencent.ibg.tcutils.AppContext;

public abstract class SplashADDatabase extends RoomDatabase{

    private static final Object instanceLock = new Object();
    private static SplashADDatabase instance;

    public static SplashADDatabase getInstance()
    {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = Room.databaseBuilder(AppContext.getContext(),
                        SplashADDatabase.class, "splash_ad.db").build();
            }

            return instance;
        }
    }

    public abstract SplashADDao getSplashAdDao();
}
