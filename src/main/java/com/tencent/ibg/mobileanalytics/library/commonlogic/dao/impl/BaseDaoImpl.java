/*
 * Generic SQLite table access for entity types that describe their own table, primary key and
 * insert values. The constructor finds the entity class through reflection, and every query goes
 * through getDb. getDb opens the shared helper for Config.dbName and makes sure the table exists
 * before returning. Rows are turned into entities by calling the entity's public constructor that
 * takes a Cursor. Each entity read or saved is also placed in the shared CacheFactory, and
 * findByPK can serve from that cache when no refresh is requested.
 */
package com.tencent.ibg.mobileanalytics.library.commonlogic.dao.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tencent.ibg.mobileanalytics.library.api.Config;
import com.tencent.ibg.mobileanalytics.library.util.cache.CacheFactory;
import com.tencent.ibg.mobileanalytics.library.commonlogic.dao.BaseDao;
import com.tencent.ibg.mobileanalytics.library.commonlogic.exception.DaoException;
import com.tencent.ibg.mobileanalytics.library.commonlogic.module.BaseDaoModule;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 表数据操作基类.<br>
 * 实现通用的增，删，查包括：按id查询，按条数查询，删除，计数等操作<br>
 */
@SuppressWarnings("unchecked")
public abstract class BaseDaoImpl<T extends BaseDaoModule, PK extends Serializable> implements BaseDao<T, PK> {
    /**
     * Log tag used for every message written by this class.
     */
    private final static String TAG = "OrmLiteBaseDaoImpl";

    /**
     * 表数据实体类型.
     */
    protected Class<T> modelClass = null;
    /**
     * 表结构实体.
     */
    protected T model = null;
    /**
     * 表是否已经创建.
     */
    protected boolean tableCreated = false;

    protected String tableNameCache = null;

    protected String dbName = null;

    /**
     * 构造函数，初始化实体类型和表结构实体.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BaseDaoImpl() {
        this.modelClass = null;
        // Reads the generic arguments of the subclass's direct superclass. For class LogDao
        // extends BaseDaoImpl<LogModel, String>, the first argument gives LogModel.class. A
        // subclass that is not declared directly with concrete arguments leaves modelClass and
        // model null.
        Type type = ((Class) this.getClass()).getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType t = (ParameterizedType) type;
            this.modelClass = (Class<T>) t.getActualTypeArguments()[0];
        }
        // A template instance is needed so the table name, PK column and create SQL can be asked
        // for before any row is loaded.
        initModel();
    }

    /**
     * 获取数据操作对象.
     */
    protected SQLiteDatabase getDb() {
        return openDatabase(true);
    }

    /**
     * @param ensureTable 是否检查表存在
     */
    protected SQLiteDatabase openDatabase(boolean ensureTable) {
        // Every subclass uses the same database file, named in Config.
        String name = Config.dbName;
        SQLiteDatabase db = null;
        try {
            db = OrmLiteDatabaseHelper.open(AppContext.getContext(), name).getWritableDatabase();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            Logger.error(TAG, "getDB Error:" + ex.getMessage());
            // If the writable open fails, the database is reopened read-only so reads can
            // continue.
            db = OrmLiteDatabaseHelper.open(AppContext.getContext(), name).getReadableDatabase();
        }
        if (ensureTable) {
            // ensureTable itself calls openDatabase(false), which keeps the table check from
            // recursing back into itself.
            ensureTable();
        }
        return db;

    }

    /**
     * 初始化实体类对象.
     */
    protected void initModel() {
        if (this.model == null) {
            try {
                if (modelClass != null) {
                    // Needs a public no-argument constructor. Any failure is only logged, and
                    // model stays null.
                    this.model = this.modelClass.newInstance();
                }
            } catch (IllegalAccessException e) {
                Logger.error(TAG, "IllegalAccessException", e);
            } catch (InstantiationException e) {
                Logger.error(TAG, "InstantiationException", e);
            } catch (Exception e) {
                Logger.error(TAG, "Exception", e);
            }
        }
    }

    protected void ensureTable() {
        // The flag is only set after this object has created the table. When the table already
        // existed, the sqlite_master lookup runs again on each later getDb call.
        if (tableCreated) {
            return;
        }

        initModel();
        final String sql = String.format("select DISTINCT tbl_name from sqlite_master where tbl_name = '%s'",
                this.model.getTableName());
        Cursor cursor = openDatabase(false).rawQuery(sql, null);
        if (cursor != null && cursor.getCount() == 0) {
            Logger.debug(TAG, String.format("create table: %s", this.model.getTableName()));

            final String newTableSQL = model.getCreateTableSQL();
            try {
                // The create statement comes from the entity. If it fails, the error is logged,
                // the flag stays false and the next call tries again.
                openDatabase(false).execSQL(newTableSQL);
                tableCreated = true;
            } catch (SQLiteException ex) {
                Logger.error(TAG, ex.toString());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 取缓存键.
     *
     * @param pk 主键
     */
    private String cacheKeyOf(String pk) {
        // ensureTable also runs initModel, so model is non-null before its class name is used. For
        // a pk of "42" the key looks like "com.example.LogModel-42".
        ensureTable();
        return String.format("%s-%s", this.model.getClass().getName(), pk);
    }

    @Override
    public T save(T model, boolean transaction, boolean force) throws DaoException {
        T m = model;
        if (m == null) {
            return null;
        }

        // Entities without a key are refused, and null is returned instead of an exception.
        if (StringUtil.isEmpty(m.getPK())) {
            Logger.warn(TAG, String.format("取消保存主键为空的实体(%s)", m.getClass().getName()));
            return null;
        }

        // A key of "0" skips the existence check and always saves the given model.
        if (StringUtil.isEmpty(m.getPK()) || "0".equals(m.getPK())) {
            m = model; // 主键为0
        } else {
            // Reads the row straight from the database, skipping the cache. An existing row wins
            // unless force is true.
            m = findByPK((PK) m.getPK(), true);
            if ((m != null) && !force) {
                return m; // 主键不为0，数据库中存在相同主键时，取消更新
            } else {
                m = model;
            }
        }

        if (transaction) {
            // Only writes when transaction is true. Otherwise the model is just cached. insert
            // returns the new row id, or -1 on failure, and that id is used to read the stored row
            // back. A failed insert therefore finds no row, and save returns null.
            long result = getDb().insert(m.getTableName(), null,
                    m.getConventValues(false));
            m = findByPK((PK) String.valueOf(result), true);
        }
        putToCache(m);// 放缓存中
        return m;
    }

    public T findByPK(PK id, boolean refresh) throws DaoException {
        T m = null;
        if (id == null) {
            Logger.error("findByPK", "id cannot be null!");
            return null;
        }

        // With refresh false, the cache is checked first, and the database is only queried on a
        // cache miss.
        if (!refresh) {// 读取缓存中保存的实体
            m = getFromCache(cacheKeyOf(id.toString()));
            if (m != null) {
                return m;
            }
        }

        // The key is passed as a bound argument. Only the table and column names are inserted into
        // the SQL text.
        String sql = String.format("select * from %s where %s = ?",
                this.model.getTableName(), this.model.getPKFieldName());
        Cursor cursor = getDb().rawQuery(sql, new String[]{id.toString()});
        m = this.cursorToModel(cursor); // 初始化单个实体对象
        if (cursor != null) {
            cursor.close();
        }
        return m;
    }

    /**
     * 查询前limit条数据.
     */
    @Override
    public List<T> queryLimit(int limit) throws DaoException {
        // Locale.US keeps the number as ASCII digits. For a limit of 10 the SQL becomes "select *
        // from t limit 0,10", meaning the first 10 rows in storage order.
        String sql = String.format(Locale.US, "select * from %s limit 0,%d", this.model.getTableName(), limit);
        Cursor cursor = getDb().rawQuery(sql, null);
        List<T> list = this.cursorToList(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * 转换Cursor的第一条记录到实体.
     */
    protected T cursorToModel(Cursor cursor) {
        // Only the first row is used. Any reflection error is printed, and null is returned as if
        // no row matched.
        T entity = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            @SuppressWarnings("rawtypes") Constructor constructor = null;
            Class<?>[] parameterClass = {Cursor.class};
            try {
                constructor = modelClass.getConstructor(parameterClass);
                entity = constructor != null ? (T) constructor
                        .newInstance(cursor) : null;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            if (entity != null) {
                // Placing the row in the cache lets a later findByPK with refresh false skip the
                // query.
                putToCache(entity);
            }
        }
        return entity;
    }

    /**
     * 转换一个Cursor到实体List.
     *
     * @param cursor 数据库游标
     * @return 实体对象列表.
     */
    protected List<T> cursorToList(Cursor cursor) {
        List<T> list = new ArrayList<T>();
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                @SuppressWarnings("rawtypes") Constructor constructor = null;
                Class<?>[] parameterClass = {Cursor.class};
                try {
                    // The constructor is looked up once for all rows. If it is missing, every
                    // entity stays null and an empty list is returned.
                    constructor = modelClass.getConstructor(parameterClass);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                cursor.moveToFirst();

                // The loop is limited by count. The cursor only advances when it is not on the
                // last row, so it never moves past the end.
                for (int i = 0; i < count; i++) {
                    T entity = null;
                    if (constructor != null) {
                        try {
                            entity = (T) constructor.newInstance(cursor);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }

                    if (entity != null) {
                        list.add(entity);// 添加单个实体对象
                        putToCache(entity);// 放缓存中
                    }
                    if (!cursor.isLast()) {
                        cursor.moveToNext();// 读取下一条记录
                    }
                }
            }
        }
        return list;
    }

    public int deleteByPKs(List<?> pks) throws DaoException {
        // Deletes rows whose primary-key column matches any of the given values.
        return deleteIn(model.getPKFieldName(), pks);
    }

    public int deleteIn(String field, List<?> inValues) throws DaoException {
        int count = inValues.size();
        // Returning early for an empty list is required, because makePlaceholders throws when
        // asked for zero placeholders.
        if (count == 0)
            return 0;
        String[] selectionArgs = toStringArray(inValues);
        // For three values this becomes "id in (?,?,?)", with each value's toString bound in
        // order.
        String whereClause = String.format("%s in (%s)", field, makePlaceholders(count));
        return deleteWhere(whereClause, selectionArgs);
    }

    public int deleteAll() throws DaoException {
        // A null where clause makes SQLiteDatabase.delete remove every row in the table.
        return deleteWhere(null, null);
    }

    protected int deleteWhere(String whereClause, String[] whereArgs) {
        return getDb().delete(model.getTableName(), whereClause, whereArgs);
    }

    public int count() {
        return countWhere(null, null);
    }

    public int countWhere(String whereClause, Object whereArgs) {
        // whereClause is a single column name compared with one value. countWhere("status", 1)
        // runs "select count(0) from t where status = ?" with the argument "1". An empty name
        // counts the whole table.
        String selectCountSQL = StringUtil.isEmpty(whereClause) ? String.format("select count(0) from %s", model.getTableName()) :
                String.format("select count(0) from %s where %s = ?", model.getTableName(), whereClause);
        String[] selectionArgs = StringUtil.isEmpty(whereClause) ? null : new String[]{String.valueOf(whereArgs)};
        Cursor cursor = getDb().rawQuery(selectCountSQL, selectionArgs);
        // Stays 0 if the query returns no cursor or no row.
        int result = 0;
        if ((cursor != null) && (cursor.getCount() > 0)) {
            cursor.moveToFirst();
            result = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 从缓存中读取数据.
     */
    protected T getFromCache(String key) {
        return (T) CacheFactory.getInstance().get(key);
    }

    /**
     * 放入缓存中.
     */
    protected BaseDaoModule putToCache(BaseDaoModule model) {
        if (model != null) {
            // The key comes from the entity's own cacheKey. The return value is whatever
            // CacheFactory.put gives back.
            return (BaseDaoModule) CacheFactory.getInstance().put(model, model.cacheKey());
        }
        return model;
    }

    protected String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            // The capacity is exact: a len of 3 gives "?,?,?", which is 5 characters, or 3*2-1.
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    protected String[] toStringArray(List<?> list) {
        int len = list.size();
        String[] args = new String[len];
        int i = 0;
        for (Object obj : list)
            args[i++] = obj.toString();
        return args;
    }
}
