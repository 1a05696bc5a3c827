/*
 * Shows a short video's comment count and opens the comment dialog from the comment button. bind
 * stores the model, shows its count and registers three bus listeners; release unregisters them
 * and then blanks the count. The count changes through three routes: a ShortVideoItem event whose
 * text matches the video id, a BarrageEvent with fromSelf set for this video, which adds one, and
 * a direct setCommentCount call. Each route writes both the model summary and the text. A
 * PluginStub event opens the dialog, and showCommentDialog checks the dialog tag first, so a
 * second copy is not shown while one is added.
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.live.format.CountFormatter;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.home.tabs.shortvideopage.report.RcmReportUtil;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.live.uikit.plugin.helper.ActivityUtils;

public class CommentPlugin implements View.OnClickListener, TagInfo {

    private ImageView commentButton;
    private SVBaseModel model;
    private TextView commentCountText;
    private View rootView;
    private Context context;

    public CommentPlugin(View rootView, Context context) {
        this.rootView = rootView;
        this.context = context;
        commentButton = rootView.findViewById(R.id.video_comment_image);
        commentButton.setOnClickListener(this);
        // This event key tag, with the page id tag from setPageId, travels on the view that
        // onClick passes to AnalyticsUtil.reportClickUnified.
        commentButton.setTag(R.id.event_key_id, "COMMENTBTN");
        commentCountText = rootView.findViewById(R.id.video_comment_count_tv);
    }

    public void bind(SVBaseModel model) {
        this.model = model;
        updateCountText(model.getSummary().getCommentCount());
        registerEvents();
    }

    public void release() {
        unregisterEvents();
        updateCountText(0);
    }

    private void registerEvents() {
        EventBus.getInstance().register(ShortVideoRequestApi.ShortVideoItem.class, commentCountSubscriber);
        EventBus.getInstance().register(PluginStub.class, dialogDismissSubscriber);
        EventBus.getInstance().register(BarrageEvents.BarrageEvent.class, commentEventSubscriber);
    }

    public void setPageId(String pageId) {
        if (commentButton != null) {
            commentButton.setTag(R.id.event_page_id, pageId);
        }
    }

    public void setCommentCount(int count) {
        if (model != null) {
            model.getSummary().setCommentCount(count);
        }
        updateCountText(count);
    }

    private void unregisterEvents() {
        EventBus.getInstance().unregister(ShortVideoRequestApi.ShortVideoItem.class, commentCountSubscriber);
        EventBus.getInstance().unregister(PluginStub.class, dialogDismissSubscriber);
        EventBus.getInstance().unregister(BarrageEvents.BarrageEvent.class, commentEventSubscriber);
    }

    private EventListener<ShortVideoRequestApi.ShortVideoItem> commentCountSubscriber = new EventListener<ShortVideoRequestApi.ShortVideoItem>() {
        @Override
        public void onEvent(ShortVideoRequestApi.ShortVideoItem veo) {
            // Only events whose text equals this model's id update the count.
            if (veo.text.equals(model.getId())) {
                CommentPlugin.this.setCommentCount(veo.count);
            }
        }
    };

    private EventListener<BarrageEvents.BarrageEvent> commentEventSubscriber = new EventListener<BarrageEvents.BarrageEvent>() {
        @Override
        public void onEvent(BarrageEvents.BarrageEvent event) {
            // Only events with fromSelf set raise the count here; for example, a count of 9
            // becomes 10, and the text shows the formatted 10.
            if (model == null || !event.fromSelf) {
                return;
            }
            if (model.getSummary() != null && model.getId().equals(event.videoId)) {
                model.getSummary().setCommentCount(model.getSummary().getCommentCount() + 1);
                CommentPlugin.this.setCommentCount(model.getSummary().getCommentCount());
                RcmReportUtil.reportComment(model, event.barrage);
            }
        }
    };

    @Override
    public void onClick(View v) {
        AnalyticsUtil.reportClickUnified(v);

        switch (v.getId()) {
            case R.id.video_comment_image:
                if (ActivityUtils.isContextAlive(context) && model != null) {
                    // report
                    EventReporter.create("click_event")
                            .setEventKey(EventNames.VIDEO_COMMENT)
                            .setVideoId(model.getId())
                            .setAnchorId(model.getUserInfo().getUid())
                            .report();
                    showCommentDialog();
                }
                break;
        }
    }

    private void showCommentDialog() {
        if (ActivityUtils.isContextAlive(context) && model != null && context instanceof FragmentActivity) {
            Fragment shownDialog = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("short_video_comment_dialog");
            // A dialog is created only when none with this tag exists or the one found is no
            // longer added.
            if (shownDialog == null || !shownDialog.isAdded()) {
                Logger.debug(getClass().getSimpleName(), "show");
                ShortVideoCommentDialog fragment = ShortVideoCommentDialog.newInstance(model.getId(), model.getSummary().getCommentCount(), "", "", 0, 1, model.getSummary().getAnchorId());
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "short_video_comment_dialog");
            } else {
                Logger.debug(getClass().getSimpleName(), "forbid");
            }
        }
    }

    private void updateCountText(int count) {
        if (commentCountText != null) {
            // A count of zero or below shows empty text instead of "0".
            if (count > 0) {
                commentCountText.setText(CountFormatter.formatCount(count));
            } else {
                commentCountText.setText("");
            }
        }
    }

    /**
     * Any PluginStub event opens the dialog under the same checks as a click, but without the
     * click report.
     */
    private EventListener<PluginStub> dialogDismissSubscriber = new EventListener<PluginStub>() {
        @Override
        public void onEvent(PluginStub o) {
            showCommentDialog();
        }
    };


    public void onResume() {
        unregisterEvents();
    }

    public void onPause() {
        registerEvents();
    }
}
