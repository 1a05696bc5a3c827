package com.tencent.livemaster.business.notify.pull;

/**
 * Pull side of the business messages, looked up through ServiceLocator.getBizMsgPuller; declares no
 * requests of its own.
 */
public interface BizMsgPuller {
}
