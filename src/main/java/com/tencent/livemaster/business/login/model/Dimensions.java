/*
 * Holds a height, width and depth as ints that are set only in the constructor and read back
 * through getters, with no setters.
 */
package com.tencent.livemaster.business.login.model;

public class Dimensions {

    private int height;
    private int width;
    private int depth;


    public Dimensions(int height, int width, int depth) {
        this.height = height;
        this.width = width;
        this.depth = depth;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getDepth() {
        return depth;
    }
}
