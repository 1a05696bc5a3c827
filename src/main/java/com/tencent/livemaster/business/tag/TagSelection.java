/*
 * Holds one public selection flag, false until it is set.
 */
package com.tencent.livemaster.business.tag;

/**
 * 标签选择实体
 */
public class TagSelection {
    public boolean selected;
}
