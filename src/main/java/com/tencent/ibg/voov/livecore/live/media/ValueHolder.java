/*
 * Mutable holder for a single public int value, starting at 0.
 */
package com.tencent.ibg.voov.livecore.live.media;

public class ValueHolder { public int value; }
