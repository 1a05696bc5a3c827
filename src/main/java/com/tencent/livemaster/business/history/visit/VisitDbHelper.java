/*
 * SQLite store for visit records, keeping one row per uin in visit_table inside the per-account
 * file named by the caller. Each read or write opens the database, does its work, and closes it
 * again. Any exception is printed and swallowed, so a failed write has no effect and a failed read
 * returns whatever rows were collected before the error. Any schema version change, upward or
 * downward, drops and recreates the table, discarding the stored history.
 */
package com.tencent.livemaster.business.history.visit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.livemaster.business.history.model.VisitRecord;

import java.util.ArrayList;
import java.util.List;

public class VisitDbHelper extends SQLiteOpenHelper {

    /**
     * Changing this number in either direction runs onUpgrade or onDowngrade, and both wipe the
     * table.
     */
    private static final int DB_VERSION = 4;

    public VisitDbHelper(Context context, String dbFile) {
        super(context, dbFile, null, DB_VERSION);
    }

    /**
     * A failed create is only printed. Later queries on the missing table then throw inside their
     * own catch blocks, so loadVisits returns an empty list.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createTable(db);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The versions are ignored. If either statement throws, setTransactionSuccessful is skipped
     * and endTransaction rolls both back, leaving the old table in place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            dropTable(db);
            createTable(db);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            dropTable(db);
            createTable(db);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * uin is the primary key, so the table holds at most one row per user. IF NOT EXISTS lets
     * resetTable and the upgrade paths call this without checking first.
     */
    static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS visit_table ("
                + "uin LONG PRIMARY KEY, "
                + "visit_time LONG, "
                + "avatar VARCHAR, "
                + "nick VARCHAR, "
                + "signature VARCHAR, "
                + "gender INTEGER, "
                + "authen_type INTEGER, "
                + "authen_icon VARCHAR "
                + ")");
    }

    static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS visit_table");
    }

    /**
     * replace is an insert-or-replace keyed on uin, so a repeat visit overwrites the earlier row's
     * time and profile instead of adding a second row.
     */
    void saveVisit(VisitRecord record) {

        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("uin", record.uin);
            values.put("visit_time", record.visitTime);
            values.put("avatar", record.avatar);
            values.put("nick", record.nick);
            values.put("signature", record.signature);
            values.put("gender", record.gender);
            values.put("authen_type", record.authenType);
            values.put("authen_icon", record.authenIcon);

            db.replace("visit_table", null, values);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * The uin is bound as a string argument. Deleting a uin that has no row changes nothing.
     */
    void deleteVisit(long uin) {

        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();
            db.delete("visit_table", "uin=?", new String[]{Long.toString(uin)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns records newest first. A positive limit becomes the SQL LIMIT, so 100 yields at most
     * the 100 latest visits, while 0 means no limit. limit must not be negative, because it also
     * sizes the ArrayList before the try block.
     */
    List<VisitRecord> loadVisits(int limit) {

        List<VisitRecord> result = new ArrayList<>(limit);
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getReadableDatabase();
            cursor = db.query("visit_table", null, null, null, null, null, "visit_time DESC",
                    limit > 0 ? Integer.toString(limit) : null);

            // Column indexes are looked up once, before the loop. Only the gender lookup throws if
            // its column is missing, and that exception lands in the catch with an empty result.
            final int uinIndex = cursor.getColumnIndex("uin");
            final int visitTimeIndex = cursor.getColumnIndex("visit_time");
            final int avatarIndex = cursor.getColumnIndex("avatar");
            final int nickIndex = cursor.getColumnIndex("nick");
            final int signatureIndex = cursor.getColumnIndex("signature");
            final int genderIndex = cursor.getColumnIndexOrThrow("gender");
            final int authenTypeIndex = cursor.getColumnIndex("authen_type");
            final int authenIconIndex = cursor.getColumnIndex("authen_icon");

            while (cursor.moveToNext()) {

                long uin = cursor.getLong(uinIndex);
                long visitedTime = cursor.getLong(visitTimeIndex);
                String avatar = cursor.getString(avatarIndex);
                String nick = cursor.getString(nickIndex);
                String signature = cursor.getString(signatureIndex);
                int gender = cursor.getInt(genderIndex);
                int authenType = cursor.getInt(authenTypeIndex);
                String authenIcon = cursor.getString(authenIconIndex);

                VisitRecord newRecord = new VisitRecord();

                newRecord.uin = uin;
                newRecord.visitTime = visitedTime;
                newRecord.avatar = avatar;
                newRecord.nick = nick;
                newRecord.signature = signature;
                newRecord.gender = gender;
                newRecord.authenType = authenType;
                newRecord.authenIcon = authenIcon;

                result.add(newRecord);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the database it reads from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return result;
    }

    /**
     * The inner finally ends the transaction, committing only if both statements succeeded, before
     * the outer finally closes the database. Exceptions from either level are swallowed by the
     * outer catch.
     */
    void resetTable() {
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();
            db.beginTransaction();
            try {
                dropTable(db);
                createTable(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }
}
