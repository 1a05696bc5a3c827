/*
 * Login channel states, shared through ChannelManager; login and refresh return at once while it
 * is LoginIng or Changing.
 */
package com.tencent.ibg.voov.livecore.protocol;

/**
 * 渠道状态
 */
public enum ChannelStatus {
    CHANNEL_STATUS_Init(0x0),//初始状态
    CHANNEL_STATUS_LoginIng(0x1),//登录中
    CHANNEL_STATUS_Changing(0x2),//token刷新中
    CHANNEL_STATUS_Failed(0x3),//失败
    CHANNEL_STATUS_Success(0x4);//成功

    private final int status;

    ChannelStatus(int status) {
        this.status = status;
    }
}
