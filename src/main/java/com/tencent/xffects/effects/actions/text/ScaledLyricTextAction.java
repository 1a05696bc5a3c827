/*
 * Adds a zoom of the whole sticker to the lyric overlay. At init the configured line styles become
 * the parent's styles, but only if none are set yet. stickerScale then interpolates across the
 * scale keyframes by seconds into the current lyric. Copies share the config objects.
 */
package com.tencent.xffects.effects.actions.text;

import com.tencent.xffects.effects.actions.BaseAction;
import com.tencent.xffects.model.filter.ScaleAnimationConfig;
import com.tencent.xffects.model.filter.TextLineConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Moving lyric lines (the "moving_text_queue" element): lines drawn by their styles, the whole
 * text scaled by the scale keyframes (seconds from the lyric's start).
 */
public class ScaledLyricTextAction extends LyricTextAction {
    public final List<TextLineConfig> styles = new ArrayList<>();
    private final List<ScaleAnimationConfig> keyframes = new ArrayList<>();

    public void addKeyframe(ScaleAnimationConfig keyframe) {
        if (keyframe != null) {
            keyframes.add(keyframe);
        }
    }

    @Override
    protected BaseAction createCopy() {
        ScaledLyricTextAction result = new ScaledLyricTextAction();
        result.styles.addAll(styles);
        result.keyframes.addAll(keyframes);
        copyTo(result);
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        // Without this check a copy would get its styles twice: copyTo has already filled
        // lineStyles, and styles would add them again.
        if (lineStyles.isEmpty()) {
            for (TextLineConfig style : styles) {
                addStyle(style.toTextLineParams());
            }
        }
        super.onInit(params);
    }

    @Override
    protected float stickerScale(float seconds) {
        float scale = 1;
        for (ScaleAnimationConfig k : keyframes) {
            // Each started keyframe overwrites the value, so the last started one in list order
            // wins; before any keyframe starts the scale is 1. Example: scale 1 to 2 over 0 to 2
            // seconds gives 1.5 at 1 second.
            if (seconds >= k.begin) {
                float p = k.end > k.begin ? Math.min(1, (seconds - k.begin) / (k.end - k.begin)) : 1;
                scale = k.scaleBegin + (k.scaleEnd - k.scaleBegin) * p;
            }
        }
        return scale;
    }
}
