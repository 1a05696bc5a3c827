/*
 * Channel section model built from a protobuf channel element. It carries the channel list, a jump
 * action and whether the jump button shows, plus a hidden flag that is set from outside.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.livemaster.pb.PBChannel;
import com.tencent.ibg.livemaster.pb.PBHomeElement;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;

import java.util.List;

/**
 * Description : 频道info<br>
 */
public class HomeChannelInfo extends PageKeyParams {
    protected boolean hidden = false;
    protected List<PBChannel.ChannelInfo> channelList;
    protected String jumpAction;
    protected boolean jumpButtonVisible;

    /**
     * Leaves the channel list and the jump action null.
     */
    public HomeChannelInfo(){

    }

    public HomeChannelInfo(PBHomeElement.VOOVChannel item){
        channelList = item.channel_list.get();
        jumpAction = item.jump_action.get();
        // The protobuf field is numeric: any nonzero value, for example 1 or 2, means visible, and
        // 0 means not visible.
        jumpButtonVisible = item.jump_button_visible.get() != 0;

    }

    public List<PBChannel.ChannelInfo> getChannelList() {
        return channelList;
    }

    public String getJumpAction() {
        return jumpAction;
    }

    public boolean isJumpButtonVisible() {
        return jumpButtonVisible;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
