/*
 * Shows comments as scrolling barrages over a short video. A queue of pending comments is fed by
 * paged comment requests and by the user's own comments posted on the EventBus. dispatchTask takes
 * one comment every 3000 ms, inflates a view for it and slides that view across the screen. When
 * the queue holds six items and more pages exist, getMore asks for the next page; its result lands
 * in onSuccess, which refills the queue and restarts dispatch. loadingMore, hasMore and
 * timeStampParams are the paging state shared between dispatch and these callbacks.
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoComment;
import com.tencent.livemaster.live.uikit.plugin.chat.util.MentionMovementMethod;

import java.util.LinkedList;
import java.util.List;

public class ShortVideoBarragePlugin extends RelativeLayout implements ShortVideoRequestApi.HotListCallback {
    private Context context;
    /**
     * Counts barrages shown so far; its parity picks the row for the next one.
     */
    private long insertCount = 0;
    private boolean hasMore = true;
    private String pageKey;
    private LinkedList<ShortVideoComment> pendingBarrages = new LinkedList<>();

    private boolean enabled = true;
    /**
     * The user's own barrages jump to the head of the queue, and dispatch restarts at once. It
     * listens while this view is attached to a window.
     */
    private EventListener<BarrageEvents.BarrageEvent> eventListener = new EventListener<BarrageEvents.BarrageEvent>() {
        @Override
        public void onEvent(BarrageEvents.BarrageEvent event) {
            // Comments from other users, and events with no comment, are ignored here.
            if (event.fromSelf && event.barrage != null) {
                pendingBarrages.addFirst(event.barrage);
                rescheduleTask();
            }
        }
    };

    private BaseListTimeStampParams timeStampParams;

    public ShortVideoBarragePlugin(Context context) {
        super(context);
        this.context = context;
    }

    public ShortVideoBarragePlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ShortVideoBarragePlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getInstance().register(BarrageEvents.BarrageEvent.class, eventListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getInstance().unregister(BarrageEvents.BarrageEvent.class, eventListener);
        super.onDetachedFromWindow();
    }

    /**
     * Cancelling before posting keeps a single queued run of dispatchTask, so the new head is
     * shown at once instead of waiting out the current 3000 ms delay; nothing is posted when
     * enabled is false.
     */
    private void rescheduleTask() {
        if (!enabled) {
            return;
        }
        TaskExecutor.getInstance().cancel(dispatchTask);
        TaskExecutor.getInstance().post(dispatchTask);
    }

    private boolean loadingMore = false;

    /**
     * loadingMore blocks overlapping requests and is cleared when a request ends. timeStampParams
     * must already be set by an earlier onSuccess.
     */
    private void getMore() {
        if (loadingMore || timeStampParams == null) {
            return;
        }
        loadingMore = true;

        ShortVideoRequestApi api = ServiceLocator.getShortVideoCommonService();
        // Passing this as the callback routes the result to onSuccess, onFailed or onTimeout, each
        // of which clears loadingMore.
        api.fetchComments(RequestTag.fromObject(this),
                pageKey, 1, timeStampParams.getItemId(), timeStampParams.getItemTs(), this);
    }

    private Runnable dispatchTask = new Runnable() {
        @Override
        public void run() {
            // Each run shows one comment and reposts itself 3000 ms later; an empty queue cancels
            // the task, which restarts only through rescheduleTask or onSuccess.
            if (pendingBarrages.size() > 0) {
                // The check is for exactly six, before polling, so with ten queued the fetch
                // starts on the fifth run; if loadingMore blocks it at that moment, no retry
                // happens until the queue again holds six.
                if (pendingBarrages.size() == 6 && hasMore) {
                    getMore();
                }
                ShortVideoComment barrage = pendingBarrages.pollFirst();
                showBarrage(barrage);
                TaskExecutor.getInstance().postDelayed(this, 3000);
            } else {
                TaskExecutor.getInstance().cancel(this);
            }
        }
    };

    private void showBarrage(ShortVideoComment barrage) {
        // context must be a BaseAppActivity, since it is cast unconditionally; when the activity
        // is no longer alive this returns, and the comment already polled is not shown.
        if (context == null || !((BaseAppActivity) context).isAlive()) {
            return;
        }

        if (barrage == null) {
            return;
        }

        Logger.verbose(ShortVideoBarragePlugin.class.getSimpleName(), new Object[]{barrage.getComment()});
        RelativeLayout barrageView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_short_video_barrage, null);
        if (barrage.getGender() == ServiceLocator.getLoginService().getUid()) {
            barrageView.setBackgroundResource(R.drawable.corners_black_7a_t70_bg);
        } else {
            barrageView.setBackgroundResource(R.drawable.chat_msg_bg_7a);
        }
        TextView content = barrageView.findViewById(R.id.barrage_content_tv);
        // The bold prefix is the text from getAvatarUrl followed by ": "; the comment is appended
        // after setText, so it carries no bold span.
        StringBuffer nickname = new StringBuffer(barrage.getAvatarUrl());
        nickname.append(": ");

        SpannableString ssb = new SpannableString(nickname);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ssb.setSpan(boldSpan, 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        content.setText(ssb);
        content.setMovementMethod(MentionMovementMethod.getInstance());
        content.append(barrage.getComment());

        int screenWidth = DeviceInfo.getScreenWidth(context);
        boolean dpi240 = (int) DeviceInfo.getDensityDpi(context) <= 240;

        // Screens at 240 dpi or less use twice dimen_115a, and others twice dimen_95a, as a
        // negative right margin for the barrage.
        int translation = dpi240 ? LanguageHelper.getDimension(R.dimen.dimen_115a) * 2 : LanguageHelper.getDimension(R.dimen.dimen_95a) * 2;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LanguageHelper.getDimension(R.dimen.dimen_11a));
        // Even counts place the barrage on the top row, and odd counts push it down by dimen_17a,
        // so consecutive barrages alternate between two rows.
        switch ((int) (insertCount % 2)) {
            case 0: {
                layoutParams.setMargins(0, 0, -translation, 0);
                break;
            }
            case 1: {
                layoutParams.setMargins(0, LanguageHelper.getDimension(R.dimen.dimen_17a), -translation, 0);
                break;
            }
        }
        insertCount++;

        // The view starts shifted right by the screen width, off screen, before it is added.
        ViewCompat.setTranslationX(barrageView, screenWidth);
        addView(barrageView, layoutParams);
        // Posting waits until after layout, so getWidth returns the measured width; the animation
        // runs from the screen-width offset to minus that width over 6000 ms, and the view is
        // removed when it ends.
        post(new Runnable() {
            @Override
            public void run() {
                ViewCompat.animate(barrageView).translationX(-barrageView.getWidth())
                        .setDuration(6000)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                removeView(barrageView);
                            }
                        })
                        .start();
            }
        });
    }


    @Override
    public void onSuccess(List<ShortVideoComment> data, int total, BaseListTimeStampParams params) {
        // Clearing loadingMore first lets the next dispatch that sees six items request another
        // page.
        loadingMore = false;

        // A total of zero empties the queue, including any of the user's own comments waiting in
        // it; data must be non-null, since its size is read.
        if (total == 0) {
            pendingBarrages.clear();
        }

        if (data.size() > 0) {
            pendingBarrages.addAll(data);
        }

        // A null params is stored as well, which makes getMore do nothing afterwards, while
        // hasMore keeps its last value.
        timeStampParams = params;
        if(timeStampParams != null) {
            hasMore = !timeStampParams.isDataEnd();
        }

        // Same cancel-then-post as rescheduleTask, so dispatch restarts at once with the refreshed
        // queue.
        if (enabled) {
            TaskExecutor.getInstance().cancel(dispatchTask);
            TaskExecutor.getInstance().post(dispatchTask);
        }
    }

    @Override
    public void onFailed(String error) {
        // Only the flag is reset; the page is not requested again until dispatch next sees six
        // queued comments.
        loadingMore = false;

    }

    @Override
    public void onTimeout() {
        // As in onFailed, only the flag is cleared.
        loadingMore = false;

    }
}
