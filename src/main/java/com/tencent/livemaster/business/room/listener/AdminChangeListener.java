/*
 * Callback run when the list of room admins changes.
 */
package com.tencent.livemaster.business.room.listener;

/**
 * 管理员处理列表更新时的监听器
 *
 */
public interface AdminChangeListener {

    void onAdminListChanged();
}
