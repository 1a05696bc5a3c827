/*
 * Holds the tapped message for the event bus; senders set the video field before posting it.
 */
package com.tencent.livemaster.business.messagepage.ui;

import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMessage;

/**
 * Description : 点击VideoMsg时通过事件总线发送
 */

public class ShortVideoMsgEvent {
    public ShortVideoMessage video;
}
