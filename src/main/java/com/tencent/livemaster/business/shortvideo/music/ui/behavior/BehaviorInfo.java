/*
 * Plain holder that pairs a count with a text label.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.behavior;

public class BehaviorInfo {
    public int count;
    public String text;
}
