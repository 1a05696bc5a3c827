package com.tencent.livemaster.business.web;

/**
 * 当 Activity 或者 fragment 持有的 WebView 用于加载H5网页时, 处理 js 业务时,实现该接口
 */
public interface JsExecutor {
    /**
     * 执行 js 方法时,需要调用此方法
     *
     * @param method 方法名(不要加括号"");
     * @param param  调用参数
     */
    public void executeJSMethod(String method, String param);
}
