/*
 * Keeps a position where -1 means unset, a public offset and a scale chosen at construction, and
 * sums them on request.
 */
package com.tencent.livemaster.business.home.tabs.shortvideopage.event;

public class ProgressState {
    private int position = -1;
    private int speed = 1;
    private int scale = 1;

    public boolean ready = false;
    public int offset = 0;
    public boolean locked = false;

    public ProgressState() {

    }


    public ProgressState(int scale) {
        this.scale = scale;
    }

    /**
     * Returns -1 while position is unset; otherwise the sum, e.g. position 5, offset 2 and scale 1
     * give 8.
     */
    public int computeOffset() {
        if (position != -1) {
            return position + offset + scale;
        }
        return -1;
    }

    public void setPosition(int p) {
        position = p;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int newSpeed) {
        speed = newSpeed;
    }

    public void reset() {
        setPosition(-1);
    }
}
