/*
 * Fetches and replays the chat and room messages recorded with a replay video, in step with the
 * playback time. Messages are requested in windows of rangeSize seconds and stored by absolute
 * timestamp, which is the range's start timestamp plus the playback offset. selectRange and seek
 * clear the store and load the window at the new position. seekWithinRange dispatches every second
 * between the last dispatched time and the new one, and each dispatch may prefetch the next
 * window. The requesting flag allows only one query at a time, and the success callback records
 * where the last window ended so the next one can continue from there.
 */
package com.tencent.livemaster.business.live.plugin;

import com.tencent.ibg.livemaster.pb.PBLiveReplayMsg;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.replay.ReplayVideoInfo;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.replay.ReplayMsgCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReplayMessagePlugin implements ReplayMsgCallback {

    /**
     * Seconds of replay covered by one query window, also used as the lookahead distance for
     * prefetching.
     */
    private int rangeSize = 60;
    private int pageSize = 100;

    private ReplayVideoInfo replayInfo;
    private ReplayVideoInfo.RangeVideoInfo currentRange;
    /**
     * Keyed by absolute second. A list is removed once dispatched, so each second is handed to the
     * replay service at most once.
     */
    private ConcurrentHashMap<Integer, List<PBLiveReplayMsg.RoomActiveMessage>> messagesByTime = new ConcurrentHashMap<>();

    /**
     * End of the last window received and the toSec reported with it; together they tell the next
     * prefetch where to resume.
     */
    private int lastRequestedEnd = 0;
    private int lastSecond = 0;
    private boolean requesting = false;

    private int currentTime = 0;

    public ReplayMessagePlugin(ReplayVideoInfo replayInfo) {
        this.replayInfo = replayInfo;
    }

    /**
     * An index past the end of the range list, or a missing replay, leaves the current range and
     * time unchanged.
     */
    public void selectRange(int rangeIndex) {
        if (replayInfo == null || rangeIndex >= replayInfo.getRangeVideoInfos().size()) {
            return;

        }
        currentRange = replayInfo.getRangeVideoInfos().get(rangeIndex);
        currentTime = 0;
        reloadFrom(0);
    }

    /**
     * Only moves the position and reloads; lastRequestedEnd and lastSecond are kept as they were.
     */
    public void seek(int time) {
        if (replayInfo == null) {
            return;
        }
        currentTime = time;
        reloadFrom(time);
    }

    /**
     * Expected on each playback tick. It does nothing until a range has been selected.
     */
    public void seekWithinRange(int time) {
        if (replayInfo == null || currentRange == null) {
            return;
        }

        int rangeId = currentRange.getRangeId();
        dispatchMessages(rangeId, time);
    }

    private void reloadFrom(int time) {
        messagesByTime.clear();
        if (currentRange == null) {
            return;
        }

        // For a range starting at 1000 and time 30, the window asks for 1030 to 1090 with seconds
        // 0 to 999.
        int start = currentRange.getStartTimestamp() + time;
        int end = start + rangeSize;
        int listFromSec = 0;
        int listToSec = 999;

        requestActiveMessages(currentRange.getRangeId(), start, end, listFromSec, listToSec);
    }

    protected void requestActiveMessages(int rangeId, int fromTime, int toTime, int fromSec, int toSec) {
        if (replayInfo == null) {
            return;
        }
        // Cleared by onQueryFailed or by onQuerySucceeded. While it is set, no
        // prefetch starts.
        requesting = true;

        // 请求不能操作该片段的视频时间长
        toTime = Math.min(toTime, currentRange.getStartTimestamp() + currentRange.getTotalTime());

        ServiceLocator.getSimpleReplayService().queryActiveMessage(RequestTag.fromObject(this),
                                            replayInfo.getVideoId(),
                                            rangeId,
                                            fromTime,
                                            toTime,
                                            pageSize,
                                            fromSec,
                                            toSec,
                                            this);
    }

    /**
     * Catch-up seconds go out with gifts and the current second goes out with skipGift set. For
     * example, with range start 1000, currentTime 5 and time 8, seconds 1006 and 1007 are sent
     * with gifts and 1008 is sent with skipGift.
     */
    private void dispatchMessages(int rangeId, int time) {
        int end = time + currentRange.getStartTimestamp();
        // catch up on the seconds passed since the last dispatch
        for (int startTime = currentTime + currentRange.getStartTimestamp() + 1; startTime < end; startTime++) {
            handleActiveMessage(rangeId, startTime, false);
        }
        handleActiveMessage(rangeId, end, true);
        currentTime = time;
    }

    private void handleActiveMessage(int rangeId, int startTime, boolean skipGift) {

        // activeList is null for seconds with no stored messages; it is passed on as it is.
        List<PBLiveReplayMsg.RoomActiveMessage> activeList = messagesByTime.get(startTime);

        Logger.verbose("ReplayMsgPlugin", new Object[] { "ActiveMessageHandler startTime= " + startTime });

        ServiceLocator.getSimpleReplayService().dispatchMessages(activeList, skipGift);
        messagesByTime.remove(startTime);

        // The absolute end of the range. Once a window reaching it has arrived, prefetching stops.
        int lastRequestedCount = currentRange.getStartTimestamp() + currentRange.getTotalTime();
        // Prefetches when no query is in flight, the range is not fully fetched, and the played
        // second is within rangeSize of the last fetched end. With lastRequestedEnd 1060, second
        // 1001 triggers it, because 1001 + 60 = 1061.
        if (!requesting && (lastRequestedEnd != lastRequestedCount) && startTime + rangeSize > lastRequestedEnd) {
            // When the last window ended with toSec 999, the next one starts one second later with
            // fromSec 0. Otherwise it resumes at the same end second from lastSecond + 1; for
            // example, lastSecond 40 gives 1060 to 1120 with fromSec 41.
            int start = lastSecond == 999 ? lastRequestedEnd + 1 : lastRequestedEnd;
            int end = lastRequestedEnd + rangeSize;
            int fromSec = lastSecond == 999 ? 0 : lastSecond + 1;
            requestActiveMessages(rangeId, start, end, fromSec, 999);
        }
    }

    @Override
    public void onQuerySucceeded(int videoId, int rangeId, int fromTime, int toTime, int fromSec, int toSec, HashMap<Integer, List<PBLiveReplayMsg.RoomActiveMessage>> activityMap) {

        Logger.info("ReplayMsgManager", "response videoId =" + videoId + "  rangeId =" + rangeId
                + " fromTime=" + fromTime + "  toTime=" + toTime + " fromSec=" + fromSec + "  toSec=" + toSec);
        // A null map only releases the in-flight flag, so the next dispatch retries from the same
        // lastRequestedEnd.
        if (activityMap == null) {
            Logger.wtf("ReplayMsgManager", "activeMap  == null !");
            requesting = false;
        } else {
            for (Map.Entry<Integer, List<PBLiveReplayMsg.RoomActiveMessage>> entry : activityMap.entrySet()) {
                int startTime = entry.getKey();
                // A second that is already stored gets the new messages appended to its existing
                // list, so overlapping windows do not replace earlier entries.
                List<PBLiveReplayMsg.RoomActiveMessage> activiList = messagesByTime.get(startTime);
                if (activiList == null) {
                    messagesByTime.put(startTime, entry.getValue());
                    Logger.verbose("ReplayMsgPlugin", new Object[] { "onGetReplayMsgSuccess timestamp = " + startTime + "  size = " + entry.getValue().size() });
                } else {
                    activiList.addAll(entry.getValue());
                }
            }
            // Recorded only on success, after the messages are stored, so a prefetch triggered
            // next starts after the data just merged.
            lastRequestedEnd = toTime;
            lastSecond = toSec;
            requesting = false;
        }
    }

    @Override
    public void onQueryFailed(int videoId, int rangeId, int fromTime, int toTime) {
        // Releases the flag without moving lastRequestedEnd, so the next handleActiveMessage
        // requests the same window again.
        requesting = false;
    }
}
