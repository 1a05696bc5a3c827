/*
 * Holds one system message converted from a PBSysMsg.InAppMsg, reading each field once in the
 * constructor and exposing it through getters. The read flag is the only field with a setter,
 * which the list adapter uses after a mark call succeeds; every other value keeps what the
 * constructor stored.
 */
package com.tencent.livemaster.business.sysmsg.model;

import com.tencent.util.TimeFormatter;
import com.tencent.ibg.livemaster.pb.PBSysMsg;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;

public class SysMsgInfo extends PageKeyHolder {
    private int msgId;
    private String title;
    private String createTime;
    private String content;
    private String picKey;
    private String headKey;
    private boolean isRead;
    private String action;
    private int picWidth;
    private int picHeight;

    /**
     * Each field is read with get() here, so the object keeps the values the message held at this
     * moment.
     */
    public SysMsgInfo(PBSysMsg.InAppMsg inAppMsg) {
        msgId = inAppMsg.msgId.get();
        title = inAppMsg.title.get();
        createTime = formatTime(inAppMsg.createTime.get());
        content = inAppMsg.content.get();
        picKey = inAppMsg.picKey.get();
        headKey = inAppMsg.headkey.get();
        // true while the server flag is 0; this drives the red dot
        isRead = inAppMsg.isRead.get() == 0;
        action = inAppMsg.action.get();
        picHeight = inAppMsg.picHeight.get();
        picWidth = inAppMsg.picWidth.get();
    }

    /**
     * The relative time text is computed once at construction, so it does not advance while the
     * object lives.
     */
    private String formatTime(int serverTime) {
        return TimeFormatter.formatRelativeTime(serverTime);
    }

    public int getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getPicKey() {
        return picKey;
    }

    public String getHeadKey() {
        return headKey;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * The list adapter calls this after a successful mark-read request.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public String getAction() {
        return action;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public int getPicWidth() {
        return picWidth;
    }
}
