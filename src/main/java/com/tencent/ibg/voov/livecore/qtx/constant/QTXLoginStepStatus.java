package com.tencent.ibg.voov.livecore.qtx.constant;

/**
 * Steps of the proxy channel's connect and login.
 */
public enum QTXLoginStepStatus {
    LMChannelConnectStep_Init,
    LMChannelConnectStep_ConnectProxy,
    LMChannelConnectStep_LoginProxy,
    LMChannelConnectStep_LoginSuccess,
    LMChannelConnectStep_WaitForReconnect,
    LMChannelConnectStep_ReConnectProxy
}
