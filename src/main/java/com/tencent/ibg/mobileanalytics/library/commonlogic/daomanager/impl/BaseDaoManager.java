/*
 * Exposes a BaseDao through the Dao interface and rethrows each DaoException as a
 * DaoManagerException that keeps the original as its cause. The constructor reads the first type
 * argument of the concrete subclass's generic superclass into moduleClass. It then calls createDao
 * and stores the result through setDao. Because createDao runs inside this constructor, the
 * subclass's own instance fields are not yet initialized when it runs. createOrUpdate defaults
 * both save flags to true.
 */
package com.tencent.ibg.mobileanalytics.library.commonlogic.daomanager.impl;

import com.tencent.ibg.mobileanalytics.library.commonlogic.dao.BaseDao;
import com.tencent.ibg.mobileanalytics.library.commonlogic.daomanager.Dao;
import com.tencent.ibg.mobileanalytics.library.commonlogic.exception.DaoException;
import com.tencent.ibg.mobileanalytics.library.commonlogic.exception.DaoManagerException;
import com.tencent.ibg.mobileanalytics.library.commonlogic.module.BaseDaoModule;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Dao管理的抽象基类
 */
public abstract class BaseDaoManager<T extends BaseDaoModule, PK extends Serializable> implements Dao<T, PK> {
	protected BaseDao<T, PK> dao;
	protected Class<T> moduleClass = null;
	
	@Override
	public T createOrUpdate(T object) throws DaoManagerException {
		return createOrUpdateWithFlag(object, true);
	}
	
	public T createOrUpdateWithFlag(T object, boolean replaceOnConflict)
			throws DaoManagerException {
		return createOrUpdateWithFlags(object, replaceOnConflict, true);
	}	
	
	/**
	 * A null object returns null without calling the dao. Otherwise both flags go unchanged to
	 * dao.save, and its result is cast back to T.
	 */
	public T createOrUpdateWithFlags(T object, boolean replaceOnConflict,boolean queueSend)
			throws DaoManagerException {
		try {
			if (object == null) {
				return null;
			}
			return (T) dao.save(object, replaceOnConflict,queueSend);
		} catch (DaoException e) {
			throw new DaoManagerException("createOrUpdateModule失败", e);
		}
	}
	
	@Override
	public List<T> findFirst(int count) throws DaoManagerException {
		try {
			return dao.queryLimit(count);
		} catch (DaoException e) {
			throw new DaoManagerException("findFirst fail", e);
		}
	}
	
	@Override
	public int deleteByPKs(List<?> pks) throws DaoManagerException {
		try {
			return dao.deleteByPKs(pks);
		} catch (DaoException e) {
			throw new DaoManagerException("deleteByPKs fail", e);
		}
	}	
	
	@Override
	public int deleteAll()throws DaoManagerException  {
		try {
			return dao.deleteAll();
		} catch (DaoException e) {
			throw new DaoManagerException("deleteAll fail", e);
		}
	}

	public int count() {
		return this.dao.count();
	}

	/**
	 * Called once from the constructor. The returned dao must handle the same module type T,
	 * because setDao casts it unchecked.
	 */
	abstract protected BaseDao<?, ?> createDao();

	/**
	 * This unchecked cast does not verify the type arguments at runtime, so a wrong dao type only
	 * fails later, when its results are used as T.
	 */
	void setDao(BaseDao<?, ?> dao2) {
		this.dao = (BaseDao<T, PK>) dao2;
	}

	/**
	 * Example: for a subclass declared as extending BaseDaoManager<Event, String>, moduleClass
	 * becomes Event. If the direct superclass is not parameterized, moduleClass stays null.
	 */
	public BaseDaoManager() {
		moduleClass = null;
		// 通过反射获取DaoImpl对应的DaoModule类型（使用getGenericSuperclass()，而不是用getGenericInterfaces()）
		Type superClass = super.getClass().getGenericSuperclass();
		if (superClass instanceof ParameterizedType) {
			moduleClass = (Class<T>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
		}
		setDao(this.createDao());
	}

}
