package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.MirrorFilter;

import java.util.Map;

// Mirrors the frame when the config asks for a horizontal or vertical mirror.
public class FlagFilterAction extends BaseAction {
    private final MirrorFilter filter = new MirrorFilter();
    private boolean mirrorHorizontally, mirrorVertically;

    public void setMirrorHorizontally(boolean horizontally) {
        mirrorHorizontally = horizontally;
    }

    public void setMirrorVertically(boolean vertically) {
        mirrorVertically = vertically;
    }

    @Override
    protected BaseAction createCopy() {
        FlagFilterAction result = new FlagFilterAction();
        result.mirrorHorizontally = mirrorHorizontally;
        result.mirrorVertically = mirrorVertically;
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        filter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        // the mirror filter mirrors horizontally; nothing is drawn when neither flag is set
        return mirrorHorizontally || mirrorVertically ? filter : null;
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
