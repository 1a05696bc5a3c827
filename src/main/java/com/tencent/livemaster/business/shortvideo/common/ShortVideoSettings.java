/*
 * Holds one public mutable int, level, with no other state or logic.
 */
package com.tencent.livemaster.business.shortvideo.common;

public class ShortVideoSettings {

    public int level;
}
