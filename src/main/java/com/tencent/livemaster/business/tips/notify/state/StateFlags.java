/*
 * Holds two boolean flags and two counters, each selected by key 2004 or 1002.
 */
package com.tencent.livemaster.business.tips.notify.state;

/**
 * 状态标志位
 *
 */

public class StateFlags {

    private boolean enabled;
    private boolean pending;
    private int count;
    private int extraCount;

    public StateFlags(boolean enabled, boolean pending) {
        this.enabled = enabled;
        this.pending = pending;
    }

    /**
     * @return 任一标志位是否为 true
     */
    public boolean isActive() {
        return enabled || pending;
    }

    /**
     * Key 2004 sets enabled and 1002 sets pending; any other key is ignored.
     */
    public void setFlagByKey(int key,boolean value){
        switch (key){
            case 2004:
                enabled = value;
                break;
            case 1002:
                pending = value;
                break;
            default:
        }
    }

    /**
     * Example: count 3 and extraCount 2 give 5.
     */
    public int total() {
        return this.count + this.extraCount;
    }

    /**
     * Same keys as setFlagByKey: 2004 writes count, 1002 writes extraCount, others are ignored.
     */
    public void setCountByKey(int key,int value){
        switch (key){
            case 2004:
                count = value;
                break;
            case 1002:
                extraCount = value;
                break;
            default:
        }
    }

    public void setAllFlags(boolean value) {
        enabled = value;
        pending = value;
    }

    /**
     * Clears both counters for any key; the flags are left untouched.
     */
    public void reset(int key) {
        count = 0;
        extraCount = 0;
    }
}
