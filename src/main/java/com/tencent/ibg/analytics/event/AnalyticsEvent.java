package com.tencent.ibg.analytics.event;

import org.json.JSONObject;

/**
 * @Description: TCAnalytics 事件数据 只读
 */
public interface AnalyticsEvent {
    //事件key
    String getKey();

    //属性
    JSONObject getAttributes();
}
