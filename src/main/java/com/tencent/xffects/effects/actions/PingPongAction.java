/*
 * During the first interval ms of the span, each incoming frame is copied into its own Frame and
 * recorded with its time. After that, each frame shows one recorded copy in place of the live
 * frame, chosen by a target time that sweeps backward and then forward across the interval.
 * Recorded frames are freed whenever the action becomes active or inactive, and on release.
 */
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

// Repeat: the frames of the first interval (ms) are recorded as they play, then played backward
// and forward in turn for the rest of the span.
public class PingPongAction extends BaseAction {
    private int interval;
    private final VideoBlendFilter replayFilter = new VideoBlendFilter();
    private final BaseFilter copyFilter = new BaseFilter(GLSLRender.FILTER_SHADER_NONE);
    private final List<Frame> frames = new ArrayList<>();
    private final List<Long> frameTimes = new ArrayList<>();

    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    protected BaseAction createCopy() {
        PingPongAction result = new PingPongAction();
        result.interval = interval;
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        // mode 5 shows the second texture in place of the frame
        replayFilter.setBlendMode(5);
        replayFilter.ApplyGLSLFilter();
        copyFilter.ApplyGLSLFilter();
    }

    @Override
    protected void onActiveChanged(long time, boolean active, boolean timeChanged) {
        clearFrames();
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        long t = time - beginTime;
        if (interval <= 0) {
            return null;
        }
        // Recording phase: a new Frame is made on every call, and returning null lets the live
        // frame pass through unchanged.
        if (t < interval) {
            Frame frame = new Frame();
            copyFilter.RenderProcess(texId, videoWidth, videoHeight, -1, 0, frame);
            frames.add(frame);
            frameTimes.add(t);
            return null;
        }
        // Nothing was recorded, for example when play began after the first interval, so there is
        // nothing to replay.
        if (frames.isEmpty()) {
            return null;
        }
        // Backward in odd intervals, forward in even ones.
        long cycle = t / interval;
        long inInterval = t % interval;
        // With interval 1000, t=1300 gives cycle 1, which is odd, so target is 700; t=2300 gives
        // cycle 2, so target is 300.
        long target = cycle % 2 == 1 ? interval - inInterval : inInterval;
        int index = 0;
        // Picks the last frame recorded at or before target; the scan relies on frameTimes
        // ascending, as it does when frames arrive in time order.
        while (index + 1 < frameTimes.size() && frameTimes.get(index + 1) <= target) {
            index++;
        }
        replayFilter.addParam(new Param.TextureParam("inputImageTexture2", frames.get(index).getTextureId(), GLES20.GL_TEXTURE1));
        // Full weight, so only the recorded frame shows.
        replayFilter.setTexture2Alpha(1);
        return replayFilter;
    }

    private void clearFrames() {
        for (Frame frame : frames) {
            frame.clear();
        }
        frames.clear();
        frameTimes.clear();
    }

    @Override
    protected void detachFilter() {
        replayFilter.setNextFilter(null, null);
    }

    @Override
    protected void releaseResources() {
        replayFilter.ClearGLSL();
        copyFilter.ClearGLSL();
        clearFrames();
    }
}
