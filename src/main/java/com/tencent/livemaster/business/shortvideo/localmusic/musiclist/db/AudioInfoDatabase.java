/*
 * Stores scanned MusicItem rows in one SQLite table and serves them grouped by a letter category
 * derived from the singer name. insertAll converts each item, assigning its category, and writes
 * the whole batch in one transaction. queryCategories lists the categories and queryByCategory
 * lists the items of one; both keep only rows whose type is 0, or whose type is 1 with status 0.
 * Rows are looked up and removed by hash, which the schema does not make unique.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.model.MusicItem;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.scan.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

public class AudioInfoDatabase extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call with that call's Context and reused afterwards.
     */
    private static AudioInfoDatabase instance;
    /**
     * The schema is at version 1; raising it triggers onUpgrade.
     */
    public AudioInfoDatabase(Context context) {
        super(context, "voov_audioinfo.db", null, 1);
    }

    public static AudioInfoDatabase getInstance(Context context){
        if (instance == null){
            instance = new AudioInfoDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            String script = "create table audioInfoTable" +
                    "(songName text," +
                    "singerName text,"+
                    "hash text,"+
                    "fileExt text,"+
                    "fileSize long,"+
                    "fileSizeText text,"+
                    "filePath text,"+
                    "duration long,"+
                    "durationText text,"+
                    "downloadUrl text,"+
                    "createTime text,"+
                    "status long,"+
                    "type long,"+
                    "category text," +
                    "childCategory text)";
            db.execSQL(script);
        } catch (SQLException e) {
            Log.i("error", "create table failed");
        }
    }

    /**
     * Any version change drops the table, so every stored row is lost before onCreate rebuilds it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            String script = "drop table if exists audioInfoTable";
            db.execSQL(script);
        } catch (SQLException e) {
            Log.i("error", "drop table failed");
        }
        onCreate(db);
    }

    private ContentValues toContentValues(MusicItem item){
        ContentValues values = new ContentValues();
        values.put("songName", item.getSongName());
        values.put("singerName", item.getSingerName());
        values.put("hash", item.getHash());
        values.put("fileExt", item.getFileExt());
        values.put("fileSize", item.getFileSize());
        values.put("fileSizeText", item.getFileSizeText());
        values.put("filePath", item.getFilePath());
        values.put("duration", item.getDuration());
        values.put("durationText", item.getDurationText());
        values.put("downloadUrl", item.getDownloadUrl());
        values.put("createTime", item.getCreateTime());
        values.put("status", item.getStatus());
        values.put("type", item.getType());


        // 按歌手名拼音首字母分类，非字母归入 "^"
        String name = PinyinHelper.toPinyin(item.getSingerName()).toUpperCase();
        // charAt throws if the converted name is empty. Example: a converted name "ABC" gives
        // category "A" and child category "ABC"; "123" gives "^" and "123".
        char c = name.charAt(0);
        // The category is written back onto the caller's item as well as into the values.
        if (c >= 'A' && c <= 'Z') {
            item.setCategory(""+c);
            item.setChildCategory(name);
        } else {
            item.setCategory("^");
            item.setChildCategory(name);
        }

        values.put("category", item.getCategory());
        values.put("childCategory",item.getChildCategory());

        return values;
    }

    public boolean insertAll(List<MusicItem> list) {
        List<ContentValues> valuesList = new ArrayList<>();
        // Every item is converted before the transaction starts, so an exception during conversion
        // writes nothing.
        for (MusicItem item:list){
            valuesList.add(toContentValues(item));
        }
        return insertBatch(valuesList);
    }

    private boolean insertBatch(List<ContentValues> valuesList){
        // On first use, getWritableDatabase creates the table through onCreate.
        SQLiteDatabase database = getWritableDatabase();
        boolean isSuccess = false;
        try {
            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached; an SQLException from any insert rolls back the whole batch and returns
            // false.
            database.beginTransaction();
            for(ContentValues values : valuesList) {
                database.insert("audioInfoTable",null,values);
            }
            database.setTransactionSuccessful();
            isSuccess = true;
        } catch (SQLException e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            database.endTransaction(); //结束数据库的事务操作
        }
        return isSuccess;
    }

    public void deleteByHash(String hash){
        SQLiteDatabase database = getWritableDatabase();
        try {
            // Removes every row with this hash, since duplicates can exist.
            database.delete("audioInfoTable","hash=?",new String[]{hash});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean existsByHash(String hash){
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query("audioInfoTable", new String[]{}, " hash=?",
                new String[]{hash}, null, null, null);
        // Returns true as soon as one matching row exists; the cursor is closed on both paths.
        while(cursor.moveToNext()){
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public List<String> queryCategories(){
        List<String> list = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query(true,"audioInfoTable",new String[]{"category"},
                "type=? or ( type=? and status=? )"
                ,new String[]{"0","1","0"},
                null,null,"category asc , childCategory asc",null);
        while(cursor.moveToNext()){
            list.add(cursor.getString(cursor.getColumnIndex("category")));
        }
        cursor.close();
        // "^" is always returned, and because it sorts after the letters A to Z it ends the list
        // whether it came from the table or from this add; an empty table yields just ["^"].
        if(!list.contains("^")) {
            list.add("^");
        }
        return list;
    }

    public List<Object> queryByCategory(String category){
        List<Object> list = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        // The same visibility filter as queryCategories applies, so each listed category other
        // than an added "^" has at least one item here.
        Cursor cursor = database.query("audioInfoTable",null,"category= ? and (type=? or ( type=? and status=? ))"
                ,new String[]{category,"0","1","0"}
                , null, null, "childCategory asc",null);
        while(cursor.moveToNext()){
            MusicItem item = cursorToMusicItem(cursor);
            list.add(item);
        }
        cursor.close();
        return list;
    }

    /**
     * Expects a cursor holding all fifteen table columns, as the null projection in
     * queryByCategory returns.
     */
    public MusicItem cursorToMusicItem(Cursor cursor){
        MusicItem item = new MusicItem();
        item.setSongName(cursor.getString(cursor.getColumnIndex("songName")));
        item.setSingerName(cursor.getString(cursor.getColumnIndex("singerName")));
        item.setHash(cursor.getString(cursor.getColumnIndex("hash")));
        item.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
        item.setFileExt(cursor.getString(cursor.getColumnIndex("fileExt")));
        item.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
        item.setFileSizeText(cursor.getString(cursor.getColumnIndex("fileSizeText")));
        item.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
        item.setDurationText(cursor.getString(cursor.getColumnIndex("durationText")));
        item.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
        item.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        item.setType(cursor.getInt(cursor.getColumnIndex("type")));
        item.setCategory(cursor.getString(cursor.getColumnIndex("category")));
        item.setChildCategory(cursor.getString(cursor.getColumnIndex("childCategory")));
        return item;
    }
}
