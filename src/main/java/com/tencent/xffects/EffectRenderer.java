/*
 * Turns a named set of video effects into per-frame GPU work. prepare copies every effect from the
 * shared repository into a name-keyed map, expands and sorts each copy's actions for the video
 * length, initializes it, and creates two framebuffers. selectEffect picks the active copy and
 * prepares first if needed. applyEffect asks that copy for a filter chain at the frame time and
 * renders the chain one filter at a time, alternating between the two framebuffers. reset only
 * drops the prepared flag, so the next selectEffect prepares again from scratch.
 */
package com.tencent.xffects;

import android.opengl.GLES20;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Frame;
import com.tencent.xffects.effects.EffectRepository;
import com.tencent.xffects.effects.VideoEffect;

import java.util.HashMap;
import java.util.Map;

public class EffectRenderer {

    /**
     * Two targets for ping-pong rendering; renderFilter always writes to the one whose texture is
     * not the current input.
     */
    private final Frame[] frames = new Frame[2];
    private Map<String,VideoEffect> effects;
    private VideoEffect currentEffect;
    private String videoPath;
    private boolean initialized;

    public EffectRenderer(String videoPath, long videoDuration) {
        this.videoPath = videoPath;
    }

    public void prepare(long videoDuration, int width, int height) {
        effects = new HashMap<>();

        // init framebuffers
        for (int i = 0; i < frames.length; ++i) {
            frames[i] = new Frame();
        }

        for (VideoEffect effect : EffectRepository.getInstance().getEffectInfos()) {

            // Works on a copy so expansion, sorting and init do not touch the repository's shared
            // effect; copies with the same name overwrite each other in the map.
            VideoEffect workingEffect = effect.copy();
            effects.put(workingEffect.name, workingEffect);

            Map<String, Object> params = new HashMap<>();
            params.put("videoPath", videoPath);
            workingEffect.expandActions(videoDuration);
            workingEffect.sortAndPrepare(params);
        }

        for (VideoEffect effect : effects.values()) {
            if (!effect.isInitialized())
                effect.init(buildParams(videoDuration, width, height));
        }

        initialized = true;
    }

    public void selectEffect(String effectName, long videoDuration, int width, int height, long startTime) {
        if (!initialized) {// delay prepare if need
            prepare(videoDuration, width, height);
        }

        currentEffect = null;

        // An unknown name leaves currentEffect null, and applyEffect then returns the input
        // texture unchanged.
        currentEffect = effects.get(effectName);

        if (currentEffect != null) {
            if (!currentEffect.isInitialized())
                currentEffect.init(buildParams(videoDuration, width, height));

            currentEffect.setStartTime(startTime);
        }
    }

    public void reset() {
        initialized = false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    private Map<String, Object> buildParams(long videoDuration, int width, int height) {
        Map<String, Object> params = new HashMap<>();
        // basics params: always passed
        params.put("videoPath", videoPath);
        params.put("videoDuration", videoDuration);
        params.put("videoWidth", width);
        params.put("videoHeight", height);
        return params;
    }

    public int applyEffect(int textureId, int width, int height, long currentFrameMs) {
        if (currentEffect != null) {

            BaseFilter filter = currentEffect.buildFilter(textureId, currentFrameMs);
            if (filter != null) {
                int output = renderChain(textureId, width, height, filter);

                // Rebinds the default framebuffer so later GL drawing does not land in the last
                // filter's frame.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                return output;
            }
        }
        return textureId;
    }

    private int renderChain(int textureId, int width, int height, BaseFilter filter) {
        while (filter != null) {
            BaseFilter nextFilter = filter.getmNextFilter();
            // Unlinks the next filter while this one renders and relinks it afterwards, so this
            // loop routes each output and the chain stays intact for the next frame.
            filter.setNextFilter(null, null);
            textureId = renderFilter(textureId, width, height, filter);
            filter.setNextFilter(nextFilter, null);
            filter = nextFilter;
        }

        return textureId;
    }

    private int renderFilter(int textureId, int width, int height, BaseFilter filter) {
        // Example: input texture 7 with frames holding textures 10 and 11 gives 7→10, then 10→11,
        // then 11→10 for a three-filter chain, so a filter never samples the texture it writes.
        Frame dest = frames[0];
        if (dest.getTextureId() == textureId)
            dest = frames[1];
        filter.RenderProcess(textureId, width, height, -1, 0, dest);
        return dest.getTextureId();
    }

    public void clearEffects() {
        if (initialized) {
            // clear framebuffers
            for (int i = 0; i < frames.length; ++i) {
                frames[i].clear();
            }

            // clear every effect
            for (Map.Entry<String, VideoEffect> effect : effects.entrySet()) {
                effect.getValue().clear();
            }
        }
    }
}
