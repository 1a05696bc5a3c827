package com.tencent.livemaster.business.notify.pull;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Manager behind ServiceLocator.getBizMsgPuller.
 */
public class BizMsgPullerImpl extends RequestManager implements BizMsgPuller {
}
