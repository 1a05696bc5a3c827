package com.tencent.livemaster.business.widget.dialog.action;

import org.json.JSONObject;

/**
 * <p>
 * web事件回调
 */
public interface WebActionCallback {

    /**
     * 设置弹窗可见性
     */
    void setCurrentPageVisible(JSONObject jsonObject);

    /**
     * 显示金币动画
     */
    void showCoinAnimation(JSONObject jsonObject);

    /**
     * 关闭当前页面
     */
    void closeCurrentPage(JSONObject jsonObject);

    /**
     * 执行JavaScript
     */
    void evaluateJs(String jsString);

    /**
     * web页面加载完成
     */
    void onFinishLoad();
}
