/*
 * Describes one mask of MaskBlendAction: the video path to decode, the blend mode index and
 * whether it plays inverted. It builds no filter and owns no resources itself.
 */
package com.tencent.xffects.effects.actions.mask;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.actions.BaseAction;

import java.util.Map;

public class MaskSegment extends BaseAction {

    private String path;

    private int index;

    private boolean inverted;

    /**
     * The private constructor means other classes obtain instances only through copying.
     */
    private MaskSegment() {
    }

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }

    public boolean isInverted() {
        return inverted;
    }

    /**
     * The copy carries the path, index and inverted flag.
     */
    @Override
    protected BaseAction createCopy() {
        MaskSegment action = new MaskSegment();
        action.index = index;
        action.path = path;
        action.inverted = inverted;
        return action;
    }

    @Override
    protected void onInit(Map<String, Object> contextMap) {
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public BaseFilter getFilter(int width, long pts) {
        return null;
    }

    @Override
    protected void detachFilter() {
    }
}
