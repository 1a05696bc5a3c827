package com.tencent.livemaster.business.search.adapter;

/**
 * 搜索结果回调给监听者后发出的事件。
 */
public class SearchChangedEvent {
}
