/*
 * Shows a live room's gift income and heart (like) counts in an inflated layout, and opens a rank
 * screen when the layout is tapped. bind builds the views once, stores the ids and requests the
 * gift charm count and, if asked, the like counts; the results return through onCountChanged and
 * onDataReceived. Unless skipEventBus is set, two bus listeners keep both numbers current, and
 * unbind removes them and cancels requests issued under this object's tag. The text views exist
 * only after bind has inflated the layout, so every update path depends on bind running first.
 */
package com.tencent.livemaster.business.live.plugin;

import android.content.Context;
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
import com.tencent.ibg.voov.livecore.live.room.admin.RoomOperations;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.rank.ui.FansRankActivity;
import com.tencent.livemaster.business.rank.ui.RoomRankActivity;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;

/**
 * 直播间主播魅力值的插件
 */
public class AnchorCharmPlugin extends FrameLayout implements RoomOperations.DataCallback, RoomOperations.CountCallback {

    /**
     * Updates gift income only when the event's startMs equals the stored roomId, which holds the
     * key argument of bind; the value shown is the event's endMs, formatted.
     */
    EventListener<TimeRange> charmEventListener = new EventListener<TimeRange>() {
        @Override
        public void onEvent(TimeRange charm) {
            if (charm.startMs == roomId) {
                giftsIncomeText.setText(CountFormatter.formatCount(charm.endMs));
            }
        }
    };

    /**
     * Shows like_cnt from every FreeLoveHolder event with no room check, so any such event on the
     * bus overwrites the hearts text.
     */
    EventListener<FreeLoveHolder> likeEventListener = new EventListener<FreeLoveHolder>() {
        @Override
        public void onEvent(FreeLoveHolder freeLoveHolder) {
            setHeartsText(freeLoveHolder.getFreeLove().like_cnt.get());
        }
    };

    private TextView giftsIncomeText;
    private TextView heartsIncomeText;

    private long charmValue;
    private int heartCount;
    /**
     * Holds bind's key argument; it is used for the charm request and both rank screens.
     */
    private long roomId;
    /**
     * Holds bind's roomId argument; onDataReceived uses it as the index into the like-count array.
     */
    private long dataKey;
    /**
     * Remembered so unbind unregisters the bus listeners only when bind registered them.
     */
    private boolean skipEventBus = false;
    private View rootView;

    public AnchorCharmPlugin(Context context) {
        super(context);

    }

    public AnchorCharmPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorCharmPlugin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Inflates the layout attached to this view. A tap reports analytics, then opens the fans rank
     * for replays or the room rank, carrying the live type, for every other type, both for roomId.
     */
    private void initView(final Context context, final LiveType liveType) {
        rootView = LayoutInflater.from(context).inflate(R.layout.live_gift_explicit, this, true);
        giftsIncomeText = rootView.findViewById(R.id.tv_gifts_income);
        heartsIncomeText = rootView.findViewById(R.id.tv_hearts_income);
        rootView.setTag(R.id.event_key_id, "CONTRIBUTION");
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtil.reportClick(view);
                if (liveType == LiveType.TYPE_REPLAY) {
                    FansRankActivity.jumpToActivity(context, roomId, "");
                } else {
                    RoomRankActivity.jumpToActivity(context, roomId, "", liveType);
                }
            }
        });
    }

    public void bind(LivePluginHost livePluginHost, long key, long roomId, boolean skipEventBus, boolean fetchUsers) {
        // Only the first bind with a live host does any work, because rootView is never cleared;
        // later calls return without changes.
        if (rootView == null) {
            if (livePluginHost != null && livePluginHost.getHostContext() != null && livePluginHost.isAlive()) {
                LiveType liveType = livePluginHost.getLiveType();
                initView(livePluginHost.getHostContext(), liveType);

                if (rootView != null) {
                    rootView.setTag(R.id.event_page_id, livePluginHost.getLiveType().getPageKey());
                }

                this.dataKey = roomId;
                this.roomId = key;
                // The charm result arrives in onCountChanged.
                ServiceLocator.getRoomOperations().requestGiftCharm(RequestTag.fromObject(this), key, this);

                if (fetchUsers) {
                    // Audience and host live rooms ask for like counts with type 3 and every other
                    // type with 2. roomId is narrowed to int, the same cast onDataReceived applies
                    // to dataKey.
                    if (livePluginHost.getLiveType() == LiveType.TYPE_AUDIENCE_LIVE || livePluginHost.getLiveType() == LiveType.TYPE_HOST_LIVE) {
                        ServiceLocator.getRoomOperations().requestLikeCounts(RequestTag.fromObject(this), 3, this, (int) roomId);
                    } else {
                        ServiceLocator.getRoomOperations().requestLikeCounts(RequestTag.fromObject(this), 2, this, (int) roomId);
                    }
                } else {
                    // When users are not fetched, the hearts text is set to a fixed zero.
                    heartCount = 0;
                    setHeartsText(0);
                }

                this.skipEventBus = skipEventBus;
                if (!skipEventBus) {
                    EventBus.getInstance().register(TimeRange.class, charmEventListener);
                    EventBus.getInstance().register(FreeLoveHolder.class, likeEventListener);
                }
            }
        }
    }

    public void unbind() {
        if (!skipEventBus) {
            EventBus.getInstance().unregister(TimeRange.class, charmEventListener);
            EventBus.getInstance().unregister(FreeLoveHolder.class, likeEventListener);
        }
        ServiceLocator.getRoomOperations().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    public void onCountChanged(int count) {
        // charmValue is widened from the int count and stored.
        charmValue = count;
        giftsIncomeText.setText(CountFormatter.formatCount(count));
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onDataReceived(SparseIntArray array) {
        // SparseIntArray.get returns 0 for an absent key, so a reply without this room shows 0
        // hearts.
        heartCount = array.get((int) dataKey);
        setHeartsText(heartCount);
    }

    @Override
    public void onComplete() {

    }

    private void setHeartsText(int count) {
        heartsIncomeText.setText(CountFormatter.formatCount(count));
    }
}
