/*
 * List item built from a protobuf summary with list type 109. It adds edit and selection flags, a
 * LoadOptions link and a public BaseListTimeStampParams field that callers set.
 */
package com.tencent.livemaster.business.shortvideo.common.model;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.livemaster.business.home.model.options.LoadOptions;
import com.tencent.livemaster.business.video.selection.SelectableItem;

public class ShortVideoTimedItem extends ShortVideoItem implements SelectableItem {
    private boolean editing;
    private boolean selected;
    public BaseListTimeStampParams timeParams;
    private LoadOptions linkedItem;

    public ShortVideoTimedItem(PBShortVideoElement.ShortVideoSummary pbSummary) {
        super(pbSummary, 109);
    }

    public String getPublishTime() {
        // Returns null when there is no summary, unlike the empty strings that most inherited
        // getters return.
        return summary == null ? null : summary.getPublishTime();
    }

    /**
     * Changes only the editing flag; selected is set separately through setSelected.
     */
    @Override
    public void applySelected(boolean selected) {
        this.editing = selected;
    }

    public boolean isEditing() {
        return editing;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public LoadOptions getLinkedItem() {
        return linkedItem;
    }

    public void setLinkedItem(LoadOptions linkedItem) {
        this.linkedItem = linkedItem;
    }
}
