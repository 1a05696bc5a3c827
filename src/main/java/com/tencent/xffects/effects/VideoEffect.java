/*
 * Holds one video effect as a list of timed actions plus a watermark action, and builds a linked
 * chain of BaseFilter objects from them for each frame. Setters and expandActions lay the action
 * groups out over the video length, sortAndPrepare merges mask segments into blend actions and
 * orders the list, and init initialises every action. After that, buildFilter is called per frame,
 * updateActions handles parameter changes, and clear releases resources. Time runs from startTime,
 * which is set by setStartTime or latched on the first frame, and wraps every frameDuration; each
 * wrap also selects the next entry of every action's startTimes and endTimes.
 */
package com.tencent.xffects.effects;

import android.graphics.Bitmap;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.base.Logger;
import com.tencent.xffects.effects.actions.ActionGroup;
import com.tencent.xffects.effects.actions.BaseAction;
import com.tencent.xffects.effects.actions.FilterAction;
import com.tencent.xffects.effects.actions.WatermarkAction;
import com.tencent.xffects.effects.actions.mask.MaskBlendAction;
import com.tencent.xffects.effects.actions.mask.MaskSegment;
import com.tencent.xffects.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 渲染效果基础类
 */

public class VideoEffect {
    private static final String TAG = VideoEffect.class.getSimpleName();
    public final List<BaseAction> actions = new ArrayList<>();
    public WatermarkAction watermark = new WatermarkAction();
    public String name;
    protected String category;
    protected String label;
    protected int loopCount;
    protected int frameDuration;
    protected List<String> tags;
    protected boolean looping;
    protected List<ActionGroup> startGroups;
    protected List<ActionGroup> endGroups;

    private boolean initialized;
    private boolean startOnFirstFrame = false;
    private boolean firstFrame = true;
    private long startTime = 0;
    /**
     * -1 marks that no cycle's start and end times have been applied yet.
     */
    private int frameIndex = -1;
    private HashMap<String, ArrayList<Long>> loopTimestamps = new HashMap<>();


    public VideoEffect() {

    }

    /**
     * Groups and actions are copied through their own copy methods, skipping null entries and null
     * copies; the watermark, init flag and timing state are not copied, so the copy needs init
     * before use.
     */
    public VideoEffect copy() {
        Logger.debug(TAG, "copy new style");
        VideoEffect effect = new VideoEffect();
        effect.name = name;
        effect.frameDuration = frameDuration;
        effect.loopCount = loopCount;
        effect.startOnFirstFrame = startOnFirstFrame;
        effect.category = category;
        effect.label = label;
        effect.tags = new ArrayList<>();
        if (tags != null) {
            effect.tags.addAll(tags);
        }
        effect.looping = looping;
        effect.startGroups = new ArrayList<>();
        if (startGroups != null) {
            for (ActionGroup group : startGroups) {
                if (group != null) {
                    effect.startGroups.add(group.copy());
                }
            }
        }

        effect.endGroups = new ArrayList<>();
        if (endGroups != null) {
            for (ActionGroup group : endGroups) {
                if (group != null) {
                    effect.endGroups.add(group.copy());
                }
            }
        }
        for (BaseAction t : actions) {
            if (t != null) {
                BaseAction action = t.copy();
                if (action != null) {
                    effect.actions.add(action);
                }
            }
        }
        return effect;
    }

    public void sortAndPrepare(Map<String, Object> context) {
        // Merging runs first so the new blend actions are included in the sort and receive
        // setParams.
        mergeBlendActions();

        // This returns second minus first, so actions end up in descending timeBase order.
        Collections.sort(actions, new Comparator<BaseAction>() {
            @Override
            public int compare(BaseAction first, BaseAction second) {
                return second.timeBase - first.timeBase;
            }
        });

        for (BaseAction action : actions) {
            action.setParams(context);
        }
    }

    public void init(Map<String, Object> context) {
        Logger.debug(TAG, "init: " + context);
        // If any action fails to init, the watermark is skipped and initialized stays false; a
        // watermark failure alone is only logged.
        try {
            for (BaseAction action : actions) {
                action.init(context);
            }
            Logger.verbose(TAG, "effect [" + label + "] init done, action = " + actions);
        } catch (Exception e) {
            Logger.error(TAG, "init effect failed", e);
            return;
        }
        try {
            watermark.init(context);
            Logger.verbose(TAG, "watermark init done");
        } catch (Exception e) {
            Logger.error(TAG, "init watermark failed", e);
        }
        initialized = true;
    }

    // Groups the mask segments by begin time into as few blend actions as possible
    private void mergeBlendActions() {
        Logger.debug(TAG, "start merge blend actions");
        if (ListUtils.isEmpty(actions)) {
            Logger.warn(TAG, "no actions");
            return;
        }
        int i = 0;
        ArrayList<MaskSegment> segments = new ArrayList<>();
        // The index advances only when nothing was removed, so the element shifted into slot i is
        // still examined.
        while (i < actions.size()) {
            BaseAction action = actions.get(i);
            if (action instanceof MaskSegment) {
                actions.remove(i);
                segments.add((MaskSegment) action);
            } else {
                i++;
            }
        }

        Collections.sort(segments, new Comparator<MaskSegment>() {
            @Override
            public int compare(MaskSegment t, MaskSegment t1) {
                return (int) (t.beginTime - t1.beginTime);
            }
        });

        ArrayList<MaskBlendAction> blendActions = new ArrayList<>();
        // First fit: each segment goes into the earliest-created blend action whose addSegment
        // accepts it, otherwise into a new one, so the result depends on the begin-time order
        // above.
        for (MaskSegment segment : segments) {
            boolean merged = false;
            for (MaskBlendAction blend : blendActions) {
                if (blend.addSegment(segment)) {
                    merged = true;
                    break;
                }
            }
            if (!merged) {
                MaskBlendAction blend = new MaskBlendAction();
                blend.addSegment(segment);
                blendActions.add(blend);
            }
        }
        Logger.debug(TAG, "mergedBlendActions: " + blendActions);
        // Blend actions are appended at the end; sortAndPrepare reorders them afterwards.
        actions.addAll(blendActions);
    }


    public boolean isInitialized() {
        return initialized;
    }

    public void updateActions(Map<String, Object> context) {
        for (BaseAction action : actions) {
            action.updateParams(context);
        }
        watermark.updateParams(context);
    }

    public void onWaterMarkerUpdated(Bitmap waterMarker) {

    }


    /**
     * This takes effect only after init has initialised the watermark; null or recycled bitmaps
     * are rejected with a log.
     */
    public void setWaterMarker(Bitmap waterMarker) {
        Logger.debug(TAG, "setWaterMarker: " + waterMarker);
        if (waterMarker == null) {
            Logger.error(TAG, "waterMarker is null");
            return;
        }
        if (waterMarker.isRecycled()) {
            Logger.error(TAG, "waterMarker is recycled");
            return;
        }
        if (!watermark.isInitialized()) {
            Logger.error(TAG, "mSmallWaterMarkerAction not init");
            return;
        }
        watermark.setBitmap(waterMarker);
    }

    protected boolean isActiveAt(long time) {
        // The start is latched on the first call, and buildFilter shares this logic, so whichever
        // of the two runs first fixes startTime.
        if (startOnFirstFrame && firstFrame) {
            startTime = time - 1;
            firstFrame = false;
        }

        // A frameDuration of 1 or less gives a modulus of 1, so animTime is always 0; with
        // frameDuration 3000 and startTime 0, time 7500 gives animTime 1500.
        long loopDuration = frameDuration > 1 ? frameDuration : 1;
        long animTime = (time - startTime) % loopDuration;

        for (BaseAction action : actions) {
            // Only FilterAction windows count, and both bounds are inclusive.
            if (action instanceof FilterAction && animTime >= action.beginTime && animTime <= action.endTime) {
                return true;
            }
        }

        return false;
    }


    public void setStartTime(long start) {
        // An explicit start disables first-frame latching.
        startOnFirstFrame = false;
        startTime = start;
    }

    public BaseFilter buildFilter(int texture, long time) {
        if (startOnFirstFrame && firstFrame) {
            // Subtracting 1 makes the first frame's playTime 1 rather than 0.
            startTime = time - 1;
            firstFrame = false;
        }

        long playTime = time - startTime;

        if (frameDuration > 0) {
            // Integer division gives the cycle number: playTime 4500 with frameDuration 2000 is
            // cycle 2, and an action with three startTimes then uses entry 2 % 3 = 2.
            int frameIdx = (int) (playTime / frameDuration);

            // Per-action times are reloaded only when the cycle changes, and negative cycle
            // numbers are clamped to 0.
            if (frameIdx != frameIndex) {
                frameIndex = frameIdx > 0 ? frameIdx : 0;
                for (BaseAction action : actions) {
                    if (!action.startTimes.isEmpty()) {
                        action.beginTime = action.startTimes.get(frameIndex % action.startTimes.size()).longValue();
                    }
                    if (!action.endTimes.isEmpty()) {
                        action.endTime = action.endTimes.get(frameIndex % action.endTimes.size()).longValue();
                    }
                }
            }
        }

        // Before the start time no filter is built, though the cycle times may already have been
        // updated above.
        if (playTime < 0) {
            return null;
        }

        // animTime is the position inside the current cycle (500 in the example above), while
        // playTime keeps the total elapsed time.
        long animTime = playTime % (frameDuration > 1 ? frameDuration : 1);

        BaseFilter topFilter = null;
        // Actions are visited in the order set by sortAndPrepare; the first non-null filter
        // becomes the head, and later ones are appended to the end of its chain.
        for (BaseAction action : actions) {
            String traceName = action.className + " " + action.hashCode();
            traceBegin(traceName);
            BaseFilter action2Filter = action.obtainFilter(texture, animTime, playTime, frameDuration);
            traceEnd(traceName);
            if (action2Filter != null) {
                if (topFilter == null) {
                    topFilter = action2Filter;
                } else if (!containsFilter(topFilter, action2Filter)) {
                    topFilter.getLastFilter().setNextFilter(action2Filter, null);
                }
            }
        }
        String traceName = watermark.className + " " + watermark.hashCode();
        traceBegin(traceName);
        // The watermark filter goes last, and it becomes the head when no action produced a
        // filter, so the result can be null.
        BaseFilter filter = watermark.obtainFilter(texture, animTime, playTime, frameDuration);
        traceEnd(traceName);

        if (topFilter != null) {
            if (!containsFilter(topFilter, filter)) {
                topFilter.getLastFilter().setNextFilter(filter, null);
            }
        } else {
            topFilter = filter;
        }
        return topFilter;
    }

    private void traceBegin(String name) {
    }

    private void traceEnd(String trackType) {
    }

    /**
     * Walks the chain through getmNextFilter comparing by reference, so only the exact same filter
     * object counts as contained.
     */
    protected boolean containsFilter(BaseFilter chain, BaseFilter filter) {
        while (chain != null) {
            if (chain == filter) {
                return true;
            }
            chain = chain.getmNextFilter();
        }
        return false;
    }

    public void clear() {
        Logger.debug(TAG, "clear");
        // isInitialized reports false from here until init runs again.
        initialized = false;
        for (BaseAction action : actions) {
            action.release();
        }
        watermark.release();
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setCategory(String category) {
        this.category = category;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setFrameDuration(int frameDuration) {
        this.frameDuration = frameDuration;
    }

    public String getName() {
        return name;
    }


    public String getLabel() {
        return label;
    }

    public void setTags(List<String> tags) {
        this.tags = new ArrayList<>();
        if (tags != null) {
            this.tags.addAll(tags);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setStartGroups(List<ActionGroup> startActionGroups) {
        this.startGroups = startActionGroups;
    }

    public void setEndGroups(List<ActionGroup> endActionGroups) {
        this.endGroups = endActionGroups;
    }

    public void expandActions(long videoDuration) {
        // When frameDuration is 0 or less, the method leaves the actions untouched.
        if (frameDuration > 0) {
            int loopCount;

            if (videoDuration > 0) {
                // Rounds the number of cycles up to cover the video, so 10000 over 3000 gives 3 +
                // 1 = 4; an unknown or zero duration falls back to 10. This local shadows the
                // loopCount field.
                loopCount = (int) (videoDuration / frameDuration + (videoDuration % frameDuration == 0 ? 0 : 1));
            } else {
                loopCount = 10;
            }
            List<BaseAction> newActions = new ArrayList<>();

            if (!(startGroups == null || startGroups.isEmpty())) {
                for (int i = 0; i < loopCount; i++) {
                    // Each cycle works on its own copy of the group list; the first cycle keeps
                    // the declared order and later cycles shuffle it, so group order varies
                    // between cycles.
                    List<ActionGroup> actionGroups = new ArrayList<>(startGroups);
                    if (i > 0) {
                        Collections.shuffle(actionGroups);
                    }

                    long offset = 0;
                    for (ActionGroup group : actionGroups) {
                        if (group.actions != null && !group.actions.isEmpty()) {

                            for (BaseAction action : group.actions) {
                                // In the first cycle, times are shifted by each group's startTime;
                                // later cycles place groups back to back from 0 in shuffled order,
                                // so groups B (endTime 1500) then A give A's actions an offset of
                                // 1500.
                                if (i > 0) {
                                    action.startTimes.add(Long.valueOf(action.beginTime + offset));
                                    action.endTimes.add(Long.valueOf(action.endTime + offset));
                                } else {
                                    action.startTimes.add(Long.valueOf(action.beginTime + group.startTime));
                                    action.endTimes.add(Long.valueOf(action.endTime + group.startTime));
                                }
                                // Each cycle appends one entry to the action's startTimes and
                                // endTimes, but the action enters newActions only once, so
                                // buildFilter picks its times by cycle index.
                                if (!newActions.contains(action)) {
                                    newActions.add(action);
                                }
                            }
                        }
                        // The offset advances even for groups without actions, so their time slot
                        // is kept.
                        offset += group.endTime;
                    }

                }
            }

            if (!(endGroups == null || endGroups.isEmpty())) {
                for (ActionGroup group : endGroups) {
                    if (group.actions != null && !group.actions.isEmpty()) {

                        for (BaseAction action : group.actions) {
                            // End-group actions are shifted in place, so each call to
                            // expandActions shifts them again.
                            action.beginTime += group.startTime;
                            action.endTime += group.startTime;
                            if (!newActions.contains(action)) {
                                newActions.add(action);
                            }
                        }
                    }
                }
            }

            actions.addAll(newActions);
        }

    }

    public void setStartOnFirstFrame(boolean startOnFirstFrame) {
        this.startOnFirstFrame = startOnFirstFrame;
    }
}
