/*
 * Keeps one helper per database name in a static map, so all callers of open share the same
 * underlying connection for a given file. open is synchronized, so two threads cannot build
 * duplicate helpers for the same name. When the context is null or the name is empty, the error is
 * logged and nothing is stored, so the map lookup returns null. The context is wrapped in
 * DatabaseContext before being passed to the helper. Schema version is fixed at 1 and the create
 * and upgrade hooks do nothing, so tables are made on demand by BaseDaoImpl.ensureTable.
 */
package com.tencent.ibg.mobileanalytics.library.commonlogic.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ibg.mobileanalytics.library.database.DatabaseContext;
import com.tencent.ibg.mobileanalytics.library.database.DatabaseHelper;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class OrmLiteDatabaseHelper extends DatabaseHelper {

    /**
     * Staying at 1 means onUpgrade is never triggered.
     */
    private static int version = 1;

    private static Map<String, OrmLiteDatabaseHelper> instances = new HashMap<String, OrmLiteDatabaseHelper>();


    public synchronized static DatabaseHelper open(Context context, String databaseName) {
        if (instances.get(databaseName) == null) {
            if (context == null || StringUtil.isEmpty(databaseName)) {
                Logger.error("OrmLiteOpenHelper", String.format("context(%s) or databaseName(%s) is null", context, databaseName));
            } else {
                DatabaseContext databaseContext = new DatabaseContext(context);
                OrmLiteDatabaseHelper helper = new OrmLiteDatabaseHelper(databaseContext, databaseName, null, version);
                instances.put(databaseName, helper);
            }
        }
        return instances.get(databaseName);
    }

    public OrmLiteDatabaseHelper(Context context, String name,
                                 SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
