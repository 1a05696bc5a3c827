/*
 * Carries a page URL over the event bus; WebActivity keeps the latest one for its share callbacks.
 */
package com.tencent.livemaster.business.web;

public class UrlEvent {
    public String url;
}
