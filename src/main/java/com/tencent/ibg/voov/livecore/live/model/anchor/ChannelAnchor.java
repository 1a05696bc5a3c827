/*
 * Copies one PBChannel.AnchorInfo into fields and serves them through getters and the Identifiable
 * contract. Only followed and fansCount can change after construction, through their setters.
 */
package com.tencent.ibg.voov.livecore.live.model.anchor;

import com.tencent.ibg.livemaster.pb.PBChannel;
import com.tencent.ibg.voov.livecore.base.Identifiable;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;

public class ChannelAnchor extends PageKeyHolder implements Identifiable{
    private int anchorId;
    private String anchorName;
    private String anchorLogo;
    private boolean followed;
    private boolean following;
    private int fansCount;

    public ChannelAnchor(PBChannel.AnchorInfo info) {
        anchorId = info.anchor_id.get();
        anchorName = info.anchor_name.get();
        anchorLogo = info.anchor_logo.get();
        // Both follow flags are true only when the wire value is exactly 1.
        followed = info.is_followed.get() == 1;
        following = info.is_following.get() == 1;
        fansCount = info.fans_count.get();
    }

    public int getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public boolean isFollowing() {
        return following;
    }

    @Override
    public String getKey() {
        // The key is the anchor's logo, not its id, so two anchors with the same logo share a key.
        return anchorLogo;
    }

    public boolean isFollowed() {
        return followed;
    }

    public int getFansCount() {
        return fansCount;
    }

    @Override
    public int getIndex() {
        // The index is 0 for every anchor.
        return 0;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }
}
