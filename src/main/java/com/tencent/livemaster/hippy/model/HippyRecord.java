/*
 * Plain data holder pairing a public int code with a message string.
 */
package com.tencent.livemaster.hippy.model;

@SuppressWarnings("unused")
public class HippyRecord {
    public int code;
    public String message;
}
