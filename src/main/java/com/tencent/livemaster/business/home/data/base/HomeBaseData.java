package com.tencent.livemaster.business.home.data.base;

import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;

/**
 * Description : 通用业务数据处理类 <br>
 */
public class HomeBaseData extends TaggedRequestManager implements HomeMarker {
}
