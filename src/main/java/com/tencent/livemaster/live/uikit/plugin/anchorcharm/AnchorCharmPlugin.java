/*
 * Shows two counters in an inflated layout: a contribution value and a like count. bind inflates
 * the layout only once and stores the room and anchor ids. It asks RoomOperations for the gift
 * charm and, in live mode, for like counts, passing itself as callback: onCountChanged writes the
 * contribution text and onDataReceived writes the like text. Unless silent, it then subscribes to
 * TimeRange and FreeLoveHolder events for later updates. release removes those subscriptions under
 * the same silent flag and cancels pending requests by the tag built from this instance.
 */
package com.tencent.livemaster.live.uikit.plugin.anchorcharm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.format.CountFormatter;
import com.tencent.ibg.voov.livecore.live.model.FreeLoveHolder;
import com.tencent.ibg.voov.livecore.live.model.TimeRange;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.room.admin.RoomOperations;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;

public class AnchorCharmPlugin extends FrameLayout implements RoomOperations.DataCallback, RoomOperations.CountCallback {
    private static final String TAG = AnchorCharmPlugin.class.getSimpleName();

    private View rootView;

    private TextView contributionView;
    private TextView likeView;

    private long roomId;
    private long anchorId;
    private long contributionValue;
    private int likeCount;

    private boolean isSilent = false;

    /**
     * Accumulates across calls: bind appends the page key and a dash, then initViews appends
     * "CONTRIBUTION", so the root tag reads like "<pageKey>-CONTRIBUTION".
     */
    private StringBuffer traceBuilder = new StringBuffer();

    public AnchorCharmPlugin(@NonNull Context context) {
        super(context);
    }

    public AnchorCharmPlugin(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorCharmPlugin(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews(Context hostContext, AnchorCharmConfig config) {
        rootView = LayoutInflater.from(hostContext).inflate(config.getLayoutRes(), this, true);

        // The contribution counter is looked up with the time text id and the like counter with
        // the count text id.
        contributionView = rootView.findViewById(config.getTimeTextId());
        likeView = rootView.findViewById(config.getCountTextId());

        traceBuilder.append("CONTRIBUTION");
        rootView.setTag(traceBuilder.toString());
    }

    public void bind(LivePluginHost pluginHost, AnchorCharmConfig config) {
        // A set rootView means bind already ran, so a second call inflates nothing and sends no
        // new requests; a missing, context-less or dead host is also ignored.
        if (rootView != null || pluginHost == null || pluginHost.getHostContext() == null || !pluginHost.isAlive()) {
            return;
        }

        traceBuilder.append(pluginHost.getLiveType().getPageKey()).append("-");
        initViews(pluginHost.getHostContext(), config);

        roomId = config.getRoomId();
        anchorId = config.getAnchorId();
        // Stored because release reads it to decide whether to unregister the listeners.
        isSilent = config.isSilent();

        LiveServiceLocator.getRoomOperations().requestGiftCharm(RequestTag.fromObject(this), anchorId, this);
        if (config.isLiveMode()) {
            // Host live and both audience live types request like counts with 3, and every other
            // live type uses 2. The room id is cast to int, which keeps only its low 32 bits.
            if (pluginHost.getLiveType() == LiveType.TYPE_AUDIENCE_LIVE
                    || pluginHost.getLiveType() == LiveType.TYPE_HOST_LIVE
                    || pluginHost.getLiveType() == LiveType.TYPE_AUDIENCE_BIG_LIVE) {
                LiveServiceLocator.getRoomOperations().requestLikeCounts(RequestTag.fromObject(this), 3, this, (int)roomId);
            } else {
                LiveServiceLocator.getRoomOperations().requestLikeCounts(RequestTag.fromObject(this), 2, this, (int)roomId);
            }
        } else {
            // Outside live mode no like request is sent, and the counter shows the formatted zero
            // at once.
            likeCount = 0;
            updateLikeText(0);
        }

        if (!isSilent) {
            EventBus.getInstance().register(TimeRange.class, contributionListener);
            EventBus.getInstance().register(FreeLoveHolder.class, likeListener);
        }
    }

    /**
     * Requires a completed bind, because rootView stays null until then.
     */
    public void setClickListener(OnClickListener clickListener) {
        rootView.setOnClickListener(clickListener);
    }

    public void release() {
        // Depends on the silent flag stored by bind, so it must follow a bind on the same
        // instance.
        if (!isSilent) {
            EventBus.getInstance().unregister(TimeRange.class, contributionListener);
            EventBus.getInstance().unregister(FreeLoveHolder.class, likeListener);
        }

        LiveServiceLocator.getRoomOperations().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    public void onCountChanged(int count) {
        // The int count is widened to long and replaces the contribution text.
        contributionValue = count;
        contributionView.setText(formatCount(contributionValue));
    }

    @Override
    public void onDataReceived(SparseIntArray data) {
        // Looks up the room id cast to int; SparseIntArray.get returns 0 for an absent key, so a
        // missing room shows zero.
        likeCount = data.get((int) roomId);
        updateLikeText(likeCount);
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onComplete() {
    }

    private void updateLikeText(int likeCount) {
        String likeText = formatCount(likeCount);
        likeView.setText(likeText);
    }

    @NonNull
    private String formatCount(long likeCount) {
        return CountFormatter.formatCount(likeCount);
    }

    EventListener<TimeRange> contributionListener = new EventListener<TimeRange>() {
        @Override
        public void onEvent(TimeRange eventObj) {
            // Only events whose startMs equals the anchor id count, and their endMs is shown as
            // the value; contributionValue is left unchanged.
            if (eventObj.startMs == anchorId) {
                contributionView.setText(formatCount(eventObj.endMs));
            }
        }
    };

    EventListener<FreeLoveHolder> likeListener = new EventListener<FreeLoveHolder>() {
        @Override
        public void onEvent(FreeLoveHolder eventObj) {
            // Every FreeLoveHolder event replaces the like text with no room check, and the
            // likeCount field is not updated.
            updateLikeText(eventObj.getFreeLove().like_cnt.get());
        }
    };
}
