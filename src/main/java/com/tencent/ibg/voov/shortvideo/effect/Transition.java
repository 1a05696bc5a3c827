/*
 * Groups Action effects that are rendered together over one duration. start initializes each
 * action in insertion order. renderFrames asks every action for a frame at a time shifted back by
 * startOffset, and stop releases the actions.
 */
package com.tencent.ibg.voov.shortvideo.effect;

import com.tencent.ibg.voov.shortvideo.action.Action;
import com.tencent.ibg.voov.shortvideo.filter.gl.Frame2;

import java.util.ArrayList;
import java.util.List;

public class Transition {
    private static final String TAG = Transition.class.getSimpleName();
    protected final List<Action> effects = new ArrayList<>();
    protected String name;
    protected long duration;

    private boolean finished;
    private boolean offsetPending = false;
    private boolean firstFrame = false;
    private long startOffset = 0;

    public List<Frame2> renderFrames(int textureModeId, long time) {
        if (offsetPending && firstFrame) {
            startOffset = time - 1;
            firstFrame = false;
        }
        // Actions see time relative to startOffset; with an offset of 500, a call at 1500
        // evaluates every effect at 1000.
        time = time - startOffset;
        List<Frame2> transes = new ArrayList<>();
        for (Action e : effects) {
            Frame2 t = e.evaluate(textureModeId, time, duration);
            // Actions that yield no frame at this time are left out, so the list may be shorter
            // than effects, or empty.
            if (t != null) {
                transes.add(t);
            }
        }
        return transes;
    }

    public void stop() {
        // If one release throws, the remaining actions are not released and finished stays false.
        try {
            for (Action action : effects) {
                action.release();
            }
        } catch (Exception ignore) {
            return;
        }
        finished = true;
    }

    public void setStartOffset(long startOffset) {
        this.offsetPending = false;
        this.startOffset = startOffset;
    }

    public void addEffect(Action effect) {
        effects.add(effect);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void start() {
        finished = false;
        for (Action a: effects) {
            a.init();
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getName() {
        return name;
    }
}
