/*
 * Abstract base for persisted records. Subclasses supply the primary key, table name, create-table
 * SQL, key column name and ContentValues. cacheKey builds an identity string from the runtime
 * class and the key.
 */
package com.tencent.ibg.mobileanalytics.library.commonlogic.module;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * Dao模型层
 * 
 */
public abstract class BaseDaoModule extends BaseModule implements Serializable {
	private static final long serialVersionUID = -6011502627814508781L;
	
	public BaseDaoModule(){
		
	}
	
	/**
	 * The Cursor argument is ignored here.
	 */
	public BaseDaoModule(Cursor aCur) {

	}
	/**
	 * 主键
	 */
	abstract public String getPK();


	/**
	 * 表名称
	 */
	abstract public String getTableName();

	/**
	 * 创建表SQL语句
	 */
	abstract public String getCreateTableSQL();

	/**
	 * 取得暴露的主键字段名
	 */
	abstract public String getPKFieldName();
	
	/**
	 * 取得ContentValues
	 */
	abstract public ContentValues getConventValues(boolean isIncludePK);

	/**
	 * For example, class p.Event with key "17" gives "p.Event-17". Records of different classes
	 * with the same key therefore get different cache keys.
	 */
	public String cacheKey() {
		return String.format("%s-%s", this.getClass().getName(), this.getPK());
	}
}
