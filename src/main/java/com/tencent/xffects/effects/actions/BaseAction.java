/*
 * Base class for timed video effects that supply a render filter for each frame. init runs once:
 * it stores the parameter map into fields and then calls the subclass onInit. Each frame,
 * obtainFilter checks the time window, reports activation changes through onActiveChanged, builds
 * a filter through createFilter and getFilter, and calls detachFilter. release undoes init through
 * detachFilter and releaseResources. copy lays the shared fields over the subclass's createCopy.
 */
package com.tencent.xffects.effects.actions;

import android.os.SystemClock;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.base.Logger;
import com.tencent.xffects.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特效的基类
 */
public abstract class BaseAction {

    public String category;
    public String name;

    public long beginTime;
    public long endTime;
    public boolean timeShifted;

    public float opacity;
    public float scale;
    public boolean mirrored;

    public String className;

    public int timeBase = 1000;

    public List<Long> startTimes;
    public List<Long> endTimes;

    private boolean initialized;
    private HashMap<String, Object> params;
    protected boolean isStore;

    public BaseAction() {
        params = new HashMap<>();
        className = getClass().getSimpleName();
        startTimes = new ArrayList<>();
        endTimes = new ArrayList<>();
    }

    // 子类需要实现特效属性的深拷贝
    public final BaseAction copy() {
        // createCopy supplies the subclass's own fields. The common fields below are written over
        // it, so times set in a subclass constructor are replaced by this action's. Start and end
        // lists become new lists, so edits to them stay separate.
        BaseAction copy = createCopy();

        if (copy != null) {
            copy.category = category;
            copy.name = name;

            copy.beginTime = beginTime;
            copy.endTime = endTime;

            copy.opacity = opacity;
            copy.scale = scale;
            copy.mirrored = mirrored;

            copy.timeShifted = timeShifted;

            copy.timeBase = timeBase;

            copy.startTimes = new ArrayList<>();
            if (!ListUtils.isEmpty(startTimes)) {
                copy.startTimes.addAll(startTimes);
            }
            copy.endTimes = new ArrayList<>();
            if (!ListUtils.isEmpty(endTimes)) {
                copy.endTimes.addAll(endTimes);
            }
        }

        return copy;
    }

    protected String videoPath;
    protected long videoDuration;
    protected int videoWidth;
    protected int videoHeight;

    /**
     * Only the five known keys are read into fields, and a key holding null leaves its field
     * unchanged. Every entry is then merged into the params map, and a later call overwrites an
     * earlier value for the same key.
     */
    private void storeParams(Map<String, Object> params) {
        if (params.containsKey("videoPath")) {
            videoPath = (String) params.get("videoPath");
        }

        if (params.containsKey("videoDuration")) {
            Long duration = (Long) params.get("videoDuration");
            if (duration != null) {
                videoDuration = duration;
            }
        }

        if (params.containsKey("videoWidth")) {
            Integer width = (Integer) params.get("videoWidth");
            if (width != null) {
                videoWidth = width;
            }
        }

        if (params.containsKey("videoHeight")) {
            Integer height = (Integer) params.get("videoHeight");
            if (height != null) {
                videoHeight = height;
            }
        }

        if (params.containsKey("is_store")) {
            Boolean isStoreF = (Boolean) params.get("is_store");
            if (isStoreF != null) {
                isStore = isStoreF;
            }
        }

        this.params.putAll(params);
    }

    public void setParams(Map<String, Object> params) {
        storeParams(params);
    }

    /**
     * A second call only logs an error until release runs. Parameters are stored before onInit, so
     * subclasses can already read videoWidth and the other fields there.
     */
    public final void init(Map<String, Object> params) {
        long startMs = SystemClock.uptimeMillis();
        Logger.i(className, "init enter");
        if (initialized) {
            Logger.e(className, "already inited");
            return;
        }

        storeParams(params);
        onInit(params);

        initialized = true;

        Logger.i(className, "init exit, cost: " + (SystemClock.uptimeMillis() - startMs));
    }

    // 子类在这里使用Param更新自身参数
    public void updateParams(Map<String, Object> params) {
        storeParams(params);
    }

    public BaseFilter obtainFilter(int textureId, long firstStartTime, long playTime, long frameTime) {
        boolean timeChanged = firstStartTime != playTime;

        // 负的起始时间表示从视频结尾倒数
        if (beginTime < 0) {
            // Example: videoDuration 10000, beginTime -3000 and endTime -1000 give a duration of
            // 2000, so the window becomes 7000 to 9000. The fields are rewritten, so this runs
            // once, and timeShifted stays set so later checks use playTime.
            long duration  = endTime - beginTime;
            beginTime = videoDuration + beginTime;
            endTime = beginTime + duration;
            timeShifted = true;
        }

        if (timeShifted) {
            firstStartTime = playTime;
        }

        // Both bounds are inclusive. An active action is switched off once, so onActiveChanged
        // sees each transition only one time.
        if (firstStartTime < beginTime || firstStartTime > endTime) {
            if (active) {
                active = false;
                onActiveChanged(firstStartTime, false, timeChanged);
            }
            return null;
        }

        if (!active) {
            active = true;
            onActiveChanged(firstStartTime, true, timeChanged);
        }

        // detachFilter runs before the filter is returned. This clears the next-filter link on it,
        // so the caller gets no chain left over from earlier use.
        BaseFilter filter = createFilter(textureId, firstStartTime, playTime, frameTime);
        detachFilter();

        return filter;
    }

    private boolean active;

    // 状态改变时调用，可以过载来实现某种动画等
    protected void onActiveChanged(long time, boolean active, boolean timeChanged) {
    }

    // 外部访问使用
    protected boolean isActive() {
        return active;
    }

    /**
     * The default passes the second argument to getFilter as its time and ignores the last two
     * arguments.
     */
    protected BaseFilter createFilter(int texId, long firstStartTime, long lastPlayTime, long firstPlayTime) {
        return getFilter(texId, firstStartTime);
    }

    // 子类需要实现用于获取特效滤镜。
    public BaseFilter getFilter(int texId, long frameTime) {
        return null;
    }

    // 子类需要实现用于分离特效滤镜，以便可以应用到其他额的场景。
    protected abstract void detachFilter();

    public boolean isInitialized() {
        return initialized;
    }

    // 子类需要实现用于内部保存的字段的赋值
    protected abstract BaseAction createCopy();

    // 子类需要在此实现初始化
    protected abstract void onInit(Map<String, Object> params);

    // 子类需要在此实现释放
    protected abstract void releaseResources();

    // 统一的清理方法
    public final void release() {
        Logger.i(className, "clear action, mIsInitialized = " + initialized);

        // Resources are freed only after a completed init. Resetting the flag lets init run again.
        if (initialized) {
            detachFilter();
            releaseResources();

            initialized = false;
        }
    }

    @Override
    public String toString() {
        return "XAction{" +
                "name='" + name + '\'' +
                ", begin=" + beginTime +
                ", end=" + endTime +
                ", mIsInitialized=" + initialized +
                '}';
    }
}
