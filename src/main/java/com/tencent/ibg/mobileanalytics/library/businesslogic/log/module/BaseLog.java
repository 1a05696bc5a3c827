/*
 * Common shape of one analytics log record. The same fields are written to a SQLite row through
 * getConventValues, read back through the Cursor constructor, and turned into upload JSON through
 * getJsonObject. Subclasses supply logType(), which the creating constructors use to set mLogType;
 * RcmLog also changes the table name. getPK returns the integer row id as a string, and that
 * string is how a batch of rows is deleted.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.module;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.ibg.mobileanalytics.library.commonlogic.module.BaseDaoModule;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class  BaseLog extends BaseDaoModule {

    /**
     * Key stored when none is given, so the not-null key column always gets a value.
     */
    private static final String KEY_DEFAULT = "DF";
    /**
     * Short keys of the upload JSON built by getJsonObject.
     */
    public static final String JSON_SCHEMA_TYPE = "t";
    public static final String JSON_SCHEMA_MID = "mid";
    public static final String JSON_SCHEMA_TID = "tid";
    public static final String JSON_SCHEMA_EVENT_KEY = "ek";
    public static final String JSON_SCHEMA_PAGE_KEY = "pk";
    public static final String JSON_SCHEMA_DATE_TIME = "tm";
    public static final String JSON_SCHEMA_ATTRIBUTE = "attr";

    /**
     * Column names; getCreateTableSQL and getConventValues must use the same set.
     */
    public static final String DB_SCHEMA_TABLENAME = "log";
    public static final String DB_SCHEMA_ID = "id";
    public static final String DB_SCHEMA_LOGTYPE = "type";
    public static final String DB_SCHEMA_MID = "mid";
    public static final String DB_SCHEMA_DATE = "createdate";
    public static final String DB_SCHEMA_KEY = "key";
    public static final String DB_SCHEMA_SESSIONID = "sid";
    public static final String DB_SCHEMA_DURATION = "duration";
    public static final String DB_SCHEMA_ACCUMULATION = "accumulation";
    public static final String DB_SCHEMA_ATTRIBUTE = "attribute";


    private static final String TAG = "BaseLog";
    protected static final long serialVersionUID = -1819477604739564841L;

    /**
     * Called from the constructors, so it must not depend on subclass fields, which are not yet
     * initialized at that point.
     */
    protected abstract ELogType logType();

    protected int         mId;
    protected ELogType    mLogType;
    /**
     * Set by the manager to its pending log count and stored in the mid column; the JSON mid key
     * carries mId, not this field.
     */
    protected int         mMid;
    protected Date        mDate;
    /**
     * Defaults to an empty string so that the not-null sid column gets a value.
     */
    protected String      mSessingId = "";
    protected int         mDuration;
    protected String	  mKey;
    protected int         mAccumulation;

    /**
     * Optional extra attributes, stored as JSON text, or as an empty string when null.
     */
    protected JSONObject  mJsonAttribute;

    /**
     * The key falls back to DF, and accumulation and duration stay 0.
     */
    public BaseLog(){
        mLogType = logType();
        setmDate(new Date());
        mKey = KEY_DEFAULT;
    }

    public BaseLog(String key,int  accumulation,int duration){
        // An empty or null key becomes DF.
        setmKey(StringUtil.isEmpty(key) ? KEY_DEFAULT: key);
        setmAccumulation(accumulation);
        setmDuration(duration);
        setmDate(new Date());
        mLogType = logType();
    }

    /**
     * Rebuilds a log from a row. A null cursor leaves every field at its default, including a null
     * mLogType, because logType() is not called on this path.
     */
    public BaseLog(Cursor cursor){

        super(cursor);

        if (cursor != null){
            setmId(cursor.getInt(cursor.getColumnIndex(DB_SCHEMA_ID)));
            setmAccumulation(cursor.getInt(cursor.getColumnIndex(DB_SCHEMA_ACCUMULATION)));
            setmDuration(cursor.getInt(cursor.getColumnIndex(DB_SCHEMA_DURATION)));
            setmKey(cursor.getString(cursor.getColumnIndex(DB_SCHEMA_KEY)));
            setmSessingId(cursor.getString(cursor.getColumnIndex(DB_SCHEMA_SESSIONID)));
            // The date column holds epoch milliseconds written by getConventValues, so it is read
            // back with getLong.
            setmDate(new Date(cursor.getLong(cursor.getColumnIndex(DB_SCHEMA_DATE))));

            long intType = cursor.getInt(cursor.getColumnIndex(DB_SCHEMA_LOGTYPE));
            setmMid(cursor.getInt(cursor.getColumnIndex(DB_SCHEMA_MID)));
            // fromInteger yields null for an unknown type code.
            setmLogType(ELogType.fromInteger((int) intType));
            String attribute = cursor.getString(cursor.getColumnIndex(DB_SCHEMA_ATTRIBUTE));
            // Empty text means no attributes; text that cannot be parsed is logged and leaves the
            // attribute null.
            if (!TextUtils.isEmpty(attribute)){
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(attribute);
                } catch (JSONException e) {
                    Logger.error(TAG,"Json Pare error" + attribute);
                }
                this.setmJsonAttribute(jsonObject);
            }
        }
    }

    @Override
    public String getTableName() {
        return DB_SCHEMA_TABLENAME;
    }

    /**
     * Uses getTableName(), so RcmLog gets the same columns in its own table.
     */
    @Override
    public String getCreateTableSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(getTableName()).append(" " + "(")
                .append(DB_SCHEMA_ID + " integer primary key autoincrement")
                .append(", " + DB_SCHEMA_LOGTYPE + " integer")
                .append("," + DB_SCHEMA_MID + " integer")
                .append("," + DB_SCHEMA_KEY + " text not null")
                .append(", " + DB_SCHEMA_SESSIONID + " text not null")
                .append(", " + DB_SCHEMA_DATE +" text not null")
                .append(", " + DB_SCHEMA_ATTRIBUTE + " text not null")
                .append(", " + DB_SCHEMA_DURATION + " integer")
                .append("," + DB_SCHEMA_ACCUMULATION + " integer")
                .append(");");
        return sb.toString();
    }

    @Override
    public ContentValues getConventValues(boolean autoIncreament) {
        ContentValues values = new ContentValues();
        // The id is included only when the flag is true; otherwise it is left out of the values.
        if (autoIncreament) {
            values.put(DB_SCHEMA_ID, mId);
        }
        values.put(DB_SCHEMA_KEY,mKey);
        values.put(DB_SCHEMA_LOGTYPE,mLogType.getValue());
        values.put(DB_SCHEMA_MID,mMid);
        values.put(DB_SCHEMA_SESSIONID, mSessingId);
        values.put(DB_SCHEMA_DATE, mDate.getTime());
        values.put(DB_SCHEMA_DURATION,mDuration);
        values.put(DB_SCHEMA_ACCUMULATION,mAccumulation);
        // An absent attribute is written as an empty string, which satisfies the not-null
        // attribute column.
        values.put(DB_SCHEMA_ATTRIBUTE,mJsonAttribute == null ? "":mJsonAttribute.toString());
        return values;
    }

    /**
     * Builds {t, tm, mid, attr?, tid?}. tm is whole seconds (5,999 ms gives 5) and mid is the row
     * id mId. tid carries the key only for event, event-end, page-view and page-view-end types, so
     * launch, terminal and rcm logs have none. A JSON error is printed and the partly filled
     * object is returned.
     */
    public JSONObject getJsonObject(){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(JSON_SCHEMA_TYPE, getmLogType().getValue());
            jsonObject.put(JSON_SCHEMA_DATE_TIME, getmDate().getTime() / 1000);
            jsonObject.put(JSON_SCHEMA_MID, mId);

            if (getmJsonAttribute() != null) {
                jsonObject.put(JSON_SCHEMA_ATTRIBUTE, getmJsonAttribute());
            }

            if (getmLogType().equals(ELogType.EventLog) ||
                    getmLogType().equals(ELogType.EventEndLog)) {
                jsonObject.put(JSON_SCHEMA_TID, getmKey());
            } else if (getmLogType().equals(ELogType.PageViewLog) ||
                    getmLogType().equals(ELogType.PageViewEndLog)) {
                jsonObject.put(JSON_SCHEMA_TID, getmKey());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Row id as a string; the manager collects these into pendingPks to delete an uploaded batch.
     */
    @Override
    public String getPK() {
        return String.valueOf(mId);
    }

    @Override
    public String getPKFieldName() {
        return DB_SCHEMA_ID;
    }

    /**
     * Returns the string key of the type, for example eventlog for EventLog.
     */
    public String getEventLogString(){
        return mLogType.getKey();
    }


    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public Date getmDate() {
        return mDate;
    }

    public void setmDate(Date mDate) {
        this.mDate = mDate;
    }

    public String getmSessingId() {
        return mSessingId;
    }

    public void setmSessingId(String mSessingId) {
        this.mSessingId = mSessingId;
    }

    public int getmDuration() {
        return mDuration;
    }

    public void setmDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public String getmKey() {
        return mKey;
    }

    public void setmKey(String mKey) {
        this.mKey = mKey;
    }

    public int getmAccumulation() {
        return mAccumulation;
    }

    public void setmAccumulation(int mAccumulation) {
        this.mAccumulation = mAccumulation;
    }

    public ELogType getmLogType() {
        return mLogType;
    }

    public void setmLogType(ELogType mLogType) {
        this.mLogType = mLogType;
    }

    public JSONObject getmJsonAttribute() {
        return mJsonAttribute;
    }

    public int getmMid() {
        return mMid;
    }

    public void setmMid(int mMid) {
        this.mMid = mMid;
    }

    public void setmJsonAttribute(JSONObject mJsonAttribute) {
        this.mJsonAttribute = mJsonAttribute;
    }
}
