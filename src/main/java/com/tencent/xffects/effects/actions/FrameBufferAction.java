package com.tencent.xffects.effects.actions;

import android.opengl.GLES20;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Frame;
import com.tencent.filter.GLSLRender;
import com.tencent.filter.Param;
import com.tencent.xffects.effects.filters.VideoBlendFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Ghost trail: the frame from delayFrames frames ago is laid over the current one at the given
// strength. Past frames are kept in a ring of copies.
public class FrameBufferAction extends BaseAction {
    public int delayFrames = 5;
    public float strength = 0.5f;
    private final VideoBlendFilter blendFilter = new VideoBlendFilter();
    private final BaseFilter copyFilter = new BaseFilter(GLSLRender.FILTER_SHADER_NONE);
    private final List<Frame> ring = new ArrayList<>();
    private int next;
    private int stored;

    @Override
    protected BaseAction createCopy() {
        FrameBufferAction result = new FrameBufferAction();
        result.delayFrames = delayFrames;
        result.strength = strength;
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        blendFilter.setTexture2Alpha(strength);
        blendFilter.ApplyGLSLFilter();
        copyFilter.ApplyGLSLFilter();
        for (int i = 0; i <= Math.max(1, delayFrames); i++) {
            ring.add(new Frame());
        }
    }

    @Override
    protected void onActiveChanged(long time, boolean active, boolean timeChanged) {
        stored = 0;
        next = 0;
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        // The ring holds one more copy than the delay, so the copy written now never is the one
        // read: the slot after it holds the frame from delayFrames frames ago.
        copyFilter.RenderProcess(texId, videoWidth, videoHeight, -1, 0, ring.get(next));
        next = (next + 1) % ring.size();
        stored++;
        if (stored < ring.size()) {
            return null;
        }
        blendFilter.addParam(new Param.TextureParam("inputImageTexture2", ring.get(next).getTextureId(), GLES20.GL_TEXTURE1));
        return blendFilter;
    }

    @Override
    protected void detachFilter() {
        blendFilter.setNextFilter(null, null);
    }

    @Override
    protected void releaseResources() {
        blendFilter.ClearGLSL();
        copyFilter.ClearGLSL();
        for (Frame frame : ring) {
            frame.clear();
        }
        ring.clear();
    }
}
