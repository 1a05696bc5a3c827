/*
 * Tag activity model filled from a protobuf tag activity item through its own setters. It also has
 * two fields the caller sets afterwards: a pinned flag that starts false and a list position that
 * starts at 0.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;

/**
 * Description : 标签活动<br>
 */
public class TagActivityInfo extends PageKeyParams {
    private String tag;
    private String title;
    private String picKey;
    private String action;
    /**
     * The index is read from the message and kept apart from position, which the caller assigns.
     */
    private int index;
    private boolean pinned = false;
    private int position = 0;

    /**
     * Only tag, title, pic key, action and index come from the message. The short-video section
     * sets the page key and the position after construction.
     */
    public TagActivityInfo(PBShortVideoElement.TagActivityItem item) {

        setTag(item.tag.get());
        setTitle(item.title.get());
        setPicKey(item.pic_key.get());
        setAction(item.action.get());
        setIndex(item.index.get());
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicKey() {
        return picKey;
    }

    public void setPicKey(String picKey) {
        this.picKey = picKey;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
