/*
 * Plain data holder with one public, mutable text string and no behavior.
 */
package com.tencent.livemaster.hippy.model;

@SuppressWarnings("unused")
public class HippyNameHolder {
    public String text;
}
