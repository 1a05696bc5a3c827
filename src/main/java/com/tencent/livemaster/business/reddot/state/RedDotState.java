/*
 * Aggregates the visibility and counts of the task (1003), fans (2006) and publish (2000098) red
 * dots in one object.
 */
package com.tencent.livemaster.business.reddot.state;

public class RedDotState {
    private boolean taskVisible;
    private boolean fansVisible;
    private boolean publishVisible;

    private int taskCount;
    private int fansCount;
    private int publishCount;

    /**
     * Counts start at 0, and only the three flags are set here.
     */
    public RedDotState(boolean taskVisible, boolean fansVisible, boolean publishVisible) {
        this.taskVisible = taskVisible;
        this.fansVisible = fansVisible;
        this.publishVisible = publishVisible;
    }

    public boolean hasAnyVisible(){
        return this.taskVisible || this.fansVisible || this.publishVisible;
    }

    // bid: 1003 任务, 2006 粉丝, 2000098 发布
    public void setVisible(int bid, boolean visible){
        // Any other bid is ignored and leaves every flag unchanged.
        switch (bid){
            case 1003:
                this.taskVisible = visible;
                break;

            case 2006:
                this.fansVisible = visible;
                break;

            case 2000098:
                this.publishVisible = visible;
                break;
        }
    }

    public int getTotalCount(){
        // Sums the three counts with plain int addition, which wraps on overflow. For example,
        // task 2, fans 3 and publish 0 give 5.
        return this.taskCount + this.fansCount + this.publishCount;
    }

    public void setCount(int bid, int count){
        // Uses the same bid mapping as setVisible, and unknown bids are ignored.
        switch (bid){
            case 1003:
                this.taskCount = count;
                break;

            case 2006:
                this.fansCount = count;
                break;

            case 2000098:
                this.publishCount = count;
                break;
        }
    }

    public boolean isTaskVisible() {
        return taskVisible;
    }

    public boolean isFansVisible() {
        return fansVisible;
    }

    public boolean isPublishVisible() {
        return publishVisible;
    }
}
