/*
 * Mutable holder for a single public int count, starting at 0.
 */
package com.tencent.ibg.voov.livecore.live.media;

public class StatHolder { public int count; }
