package com.tencent.ibg.mobileanalytics.library.commonlogic.daomanager;

import com.tencent.ibg.mobileanalytics.library.commonlogic.exception.DaoManagerException;

import java.io.Serializable;
import java.util.List;

/**
 * Dao层访问接口
 */
public interface Dao<T extends Serializable, PK extends Serializable>{
	
	/**
	 * Dao层的增或改
	 */
	public T createOrUpdate(T object) throws DaoManagerException;
	
	/**
	 * Dao层的查询
	 */
	public List<T> findFirst(int count) throws DaoManagerException;
	
	/**
	 * Dao层的删除
	 */
	public int deleteByPKs(List<?> pks) throws DaoManagerException;
	
	/**
	 * Dao层的删除
	 */
	public int deleteAll() throws DaoManagerException;
	
	/**
	 * Dao层的查询
	 * @return 总数
	 */
	public int count();

	
}
