package com.tencent.ibg.voov.shortvideo.generate.encoder.module;

/**
 * A module holds at most one status id at a time, and status reads and writes go to that id.
 */
public interface TXIModule {
    /**
     * 清空id
     */
    void clearID();

    /**
     * 获取module id
     *
     * @return module id
     */
    String getID();

    /**
     * 获取状态
     *
     * @param key 状态key
     * @return 状态值
     */
    Object getStatusValue(int key);

    /**
     * 设置id
     *
     * @param id module id
     */
    void setID(String id);

    /**
     * 设置状态
     *
     * @param key   状态key
     * @param value 状态值
     * @return 设置结果
     */
    boolean setStatusValue(int key, Object value);
}
