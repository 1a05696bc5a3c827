package com.tencent.livemaster.business.reddot.manager;

import com.tencent.livemaster.business.notify.reddot.source.RedDotSource;

/***
 * 作品tab红点的代理
 * */
public interface OpusTabRedDot extends RedDotSource {

}
