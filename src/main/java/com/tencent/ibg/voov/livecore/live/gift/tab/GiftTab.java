/*
 * Holds one gift tab (id, name and flag), copied once from the protocol tab record; the setters
 * allow later edits.
 */
package com.tencent.ibg.voov.livecore.live.gift.tab;

import com.tencent.ibg.livemaster.pb.PBTabGift;

public class GiftTab {
    private String tabId;
    private String name;
    private int flag;

    /**
     * tabInfo is dereferenced at once, so it must not be null.
     */
    public GiftTab(PBTabGift.GiftTabInfo tabInfo) {
        setTabId(tabInfo.tab_id.get());
        setName(tabInfo.name.get());
        setFlag(tabInfo.flag.get());
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
