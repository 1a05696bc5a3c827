package com.tencent.livemaster.business.home.data.base;

/**
 * Description : 顶层标记中转了 HomeData/Repository <br>
 */
public interface HomeMarker {
}
