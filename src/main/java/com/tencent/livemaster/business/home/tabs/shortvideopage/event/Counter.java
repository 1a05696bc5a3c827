/*
 * Holds one public int count that callers read and change directly.
 */
package com.tencent.livemaster.business.home.tabs.shortvideopage.event;

public class Counter {
    public int count;
}
