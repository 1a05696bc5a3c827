/*
 * Holds the anchor and room ids plus a layout resource and two text view ids, which
 * AnchorCharmPlugin reads once in bind. The three setters return the same instance, so they can be
 * chained after the constructor. The silent and live-mode flags have no setters and keep their
 * defaults of false and true.
 */
package com.tencent.livemaster.live.uikit.plugin.anchorcharm;

public class AnchorCharmConfig {

    private long roomId;
    private long anchorId;

    private int layoutRes;
    private int countTextId;
    private int timeTextId;

    private boolean isSilent = false;
    private boolean isLiveMode = true;

    /**
     * Takes the anchor id first and the room id second, the reverse of the field order.
     */
    public AnchorCharmConfig(long anchorId, long roomId) {
        this.anchorId = anchorId;
        this.roomId = roomId;
    }

    public AnchorCharmConfig setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public AnchorCharmConfig setTimeTextId(int timeTextId) {
        this.timeTextId = timeTextId;
        return this;
    }

    public AnchorCharmConfig setCountTextId(int countTextId) {
        this.countTextId = countTextId;
        return this;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getTimeTextId() {
        return timeTextId;
    }

    public int getCountTextId() {
        return countTextId;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public long getRoomId() {
        return roomId;
    }

    public boolean isSilent() {
        return isSilent;
    }

    public boolean isLiveMode() {
        return isLiveMode;
    }
}
