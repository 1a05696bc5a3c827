package com.tencent.xffects;

import java.util.List;

/**
 * The effects recorded on a video's timeline, applied to its preview and generated frames. Each
 * press of an effect starts an entry at the play time; the release ends it there. At a frame
 * time, the latest entry covering it is drawn, from the time it started.
 */
public class EffectProcessor {

    /** Told when preview frames start arriving and when the preview stops. */
    public interface Listener {
        void onPreviewStart();

        void onPreviewStop();
    }

    private final EffectRenderer previewRenderer;
    private final EffectRenderer generateRenderer;
    private final TaskStack timeline = new TaskStack();
    private final long duration;
    private Listener listener;
    private boolean looping;
    private boolean previewEnabled = true;
    private boolean previewing;
    private StackEntry previewShown;
    private StackEntry generateShown;

    public EffectProcessor(String videoPath, long duration) {
        this.duration = duration;
        previewRenderer = new EffectRenderer(videoPath, duration);
        generateRenderer = new EffectRenderer(videoPath, duration);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Starts an entry of the named effect at startMs; it stays open until endEffect. */
    public void startEffect(String name, long startMs) {
        StackEntry entry = new StackEntry(name);
        entry.startOffset = startMs;
        timeline.push(entry);
    }

    /**
     * Ends the open entry at timeMs. An entry that ends where it starts, or before, is dropped.
     * Returns whether an entry was kept.
     */
    public boolean endEffect(long timeMs) {
        StackEntry top = timeline.peek();
        if (top == null || top.endOffset >= 0) {
            return false;
        }
        if (timeMs <= top.startOffset) {
            timeline.pop();
            return false;
        }
        top.endOffset = timeMs;
        return true;
    }

    /** Drops the latest entry. */
    public void removeLastEffect() {
        timeline.pop();
    }

    /** The latest entry covering timeMs (an open entry covers all time after its start), or null. */
    private StackEntry findEffect(long timeMs) {
        List<StackEntry> items = timeline.getItems();
        for (int i = items.size() - 1; i >= 0; i--) {
            StackEntry entry = items.get(i);
            if (timeMs >= entry.startOffset && (entry.endOffset < 0 || timeMs < entry.endOffset)) {
                return entry;
            }
        }
        return null;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Whether the preview draws the recorded effects. */
    public void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
    }

    /** Draws the effects again on the next preview frame, prepared afresh (e.g. for a new view). */
    public void apply() {
        previewEnabled = true;
        previewRenderer.reset();
        previewShown = null;
    }

    public int renderPreview(int texture, int width, int height, long timeMs, long durationMs) {
        if (!previewing) {
            previewing = true;
            if (listener != null) {
                listener.onPreviewStart();
            }
        }
        if (!previewEnabled) {
            return texture;
        }
        previewShown = select(previewRenderer, previewShown, width, height, timeMs, durationMs);
        return previewRenderer.applyEffect(texture, width, height, frameTime(timeMs, durationMs));
    }

    public void stopPreview() {
        if (previewing) {
            previewing = false;
            if (listener != null) {
                listener.onPreviewStop();
            }
        }
    }

    public void releasePreview() {
        previewRenderer.clearEffects();
        previewRenderer.reset();
        previewShown = null;
    }

    /** Before generating: the generated frames are drawn by freshly prepared effects. */
    public void prepareGenerate() {
        generateRenderer.reset();
        generateShown = null;
    }

    public int renderGenerate(int texture, int width, int height, long timeMs, long durationMs) {
        generateShown = select(generateRenderer, generateShown, width, height, timeMs, durationMs);
        return generateRenderer.applyEffect(texture, width, height, frameTime(timeMs, durationMs));
    }

    public void releaseGenerate() {
        generateRenderer.clearEffects();
        generateRenderer.reset();
        generateShown = null;
    }

    private long frameTime(long timeMs, long durationMs) {
        return looping && durationMs > 0 ? timeMs % durationMs : timeMs;
    }

    private StackEntry select(EffectRenderer renderer, StackEntry shown, int width, int height,
                              long timeMs, long durationMs) {
        StackEntry entry = findEffect(frameTime(timeMs, durationMs));
        if (entry != shown || !renderer.isInitialized()) {
            long videoDuration = durationMs > 0 ? durationMs : duration;
            // no entry: an unknown name selects nothing and frames pass through
            renderer.selectEffect(entry == null ? "" : entry.name, videoDuration, width, height,
                    entry == null ? 0 : entry.startOffset);
        }
        return entry;
    }
}
