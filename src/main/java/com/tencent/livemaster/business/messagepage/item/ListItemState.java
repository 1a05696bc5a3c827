/*
 * Pairs a boolean flag with an integer count; a constructor that omits one leaves it at false or
 * 0.
 */
package com.tencent.livemaster.business.messagepage.item;

public class ListItemState {
    private int count;
    private boolean flag;

    public ListItemState() {
    }

    public ListItemState(boolean flag) {
        setFlag(flag);
    }

    public ListItemState(boolean flag, int count) {
        setFlag(flag);
        setCount(count);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
