package com.tencent.livemaster.business.home.tab.message;

public interface MsgTabCallback {
    // 1 when the list has items, 0 when it is empty
    void setContentState(int state);
}
