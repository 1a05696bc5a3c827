package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.MirrorFilter;

import java.util.Map;

// Shows the middle of the frame mirrored about its centre line when a flag is set.
public class PassThroughAction extends BaseAction {
    private final MirrorFilter filter = new MirrorFilter();
    private boolean horizontally, vertically;

    public void setFlags(boolean horizontally, boolean vertically) {
        this.horizontally = horizontally;
        this.vertically = vertically;
    }

    @Override
    protected BaseAction createCopy() {
        PassThroughAction result = new PassThroughAction();
        result.setFlags(horizontally, vertically);
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        filter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        // without a flag the frame passes through unchanged
        return horizontally || vertically ? filter : null;
    }

    @Override
    protected void detachFilter() {
        filter.setNextFilter(null, null);
    }

    @Override
    protected void releaseResources() {
        filter.ClearGLSL();
    }
}
