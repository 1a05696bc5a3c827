package com.tencent.livemaster.business.tips.control;

/**
 * 引导订阅
 */
public interface TipsSubscriber {

    // 订阅禁用通知
    void subscribe();

}
