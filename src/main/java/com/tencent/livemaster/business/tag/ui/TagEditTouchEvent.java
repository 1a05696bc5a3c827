package com.tencent.livemaster.business.tag.ui;

/**
 * Posted when the title field with tag suggestions is touched.
 */
public class TagEditTouchEvent {
}
