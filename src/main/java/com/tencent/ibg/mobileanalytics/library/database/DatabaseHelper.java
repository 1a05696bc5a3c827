/*
 * Abstract SQLiteOpenHelper that only forwards its constructor arguments; subclasses still
 * implement onCreate and onUpgrade to define the schema and migrations.
 */
package com.tencent.ibg.mobileanalytics.library.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
