package com.tencent.ibg.mobileanalytics.library.commonlogic.dao;

import com.tencent.ibg.mobileanalytics.library.commonlogic.exception.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * 数据库访问接口类.
 *
 * @param <T>  实体模型
 * @param <PK> 主键
 */
public interface BaseDao<T extends Serializable, PK extends Serializable> {

    /**
     * 保存模型对象,会同时放入缓存中. <br>
     * 如果数据库中已有相同主键的实体且不强制更新，返回已有实体. <br>
     *
     * @param model       模型对象
     * @param transaction 是否写入数据库
     * @param force       是否强制更新
     */
    public T save(T model, boolean transaction, boolean force) throws DaoException;

    /**
     * 按主键删除数据.
     *
     * @param pks 主键列表
     * @return 返回被删除的条数
     */
    public int deleteByPKs(List<?> pks) throws DaoException;

    /**
     * 删除所有数据.
     *
     * @return 返回被删除的条数
     */
    public int deleteAll() throws DaoException;


    /**
     * 查询前limit条数据.
     */
    public List<T> queryLimit(int limit) throws DaoException;

    /**
     * 取所有数据的数量.
     *
     * @return 数据库中已有数据的数量.
     */
    public int count();

}
