/*
 * A frame layout that shows a room's campaign pendants one at a time, fading between them.
 * loadPendants requests the pendant list, and each pendant image is then loaded with Glide. Once
 * every load has finished, whether it loaded or failed, the pendants that did load are rotated.
 * Each step fades the image in, waits on a Timer, posts the fade-out through TaskExecutor and,
 * when the fade-out ends, moves to the next pendant. Clicks run the current pendant's action,
 * shows and image failures go to analytics, and release stops the timer, animations, subscription
 * and pending requests.
 */
package com.tencent.livemaster.business.live.plugin.campaign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.livemaster.pb.PBRoomPendant;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SteadyCampaignPlugin extends FrameLayout implements View.OnClickListener {

    private static final String TAG = SteadyCampaignPlugin.class.getSimpleName();

    private int changeInterval = 0;
    private List<PBRoomPendant.RoomPendantInfo> pendantInfos = null;
    private ImageView pendantImage = null;
    /**
     * Set once a PendantShowEvent arrives and never cleared in this class, so later shows keep the
     * view hidden.
     */
    private boolean hidden;
    /**
     * Index into circlePendants of the pendant on screen; it wraps back to 0 after the last one.
     */
    private int currentIndex = 0;
    /**
     * Counts pendants whose image load finished, loaded or failed.
     */
    private int loadedCount = 0;
    /**
     * Action string and id of the pendant now shown, replaced at every rotation step and used by
     * clicks and show reports.
     */
    private String jumpAction = null;
    private String pendantId = null;
    private Timer changeTimer = null;
    /**
     * Number of show events already reported, capped at the number of loaded pendants.
     */
    private int showReportCount = 0;
    private String pageId = null;
    private String showEventName = null;
    private int anchorId = 0;
    private String imageFailEventName = null;

    public SteadyCampaignPlugin(@NonNull Context context) {
        super(context);
    }

    public SteadyCampaignPlugin(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static class PendantItem {
        public PBRoomPendant.RoomPendantInfo info;
        public Bitmap bitmap;

        public PendantItem(PBRoomPendant.RoomPendantInfo info, Bitmap bitmap) {
            this.info = info;
            this.bitmap = bitmap;
        }
    }

    /**
     * Pendants whose bitmap loaded, in the order the loads completed, which can differ from the
     * server order. Failed images are left out.
     */
    private ArrayList<PendantItem> circlePendants = new ArrayList<>();

    /**
     * Event names are set before the request so that reports use the right page. The layout is
     * inflated and the hide subscriber registered right after the request is sent.
     */
    public void loadPendants(int anchorId, final int roomId, final String roomTitle, String pageId) {
        this.pageId = pageId;
        this.anchorId = anchorId;
        configEventNames(pageId);
        ServiceLocator.getPendantService().requestPendantList(RequestTag.fromObject(this), anchorId, roomId, roomTitle, new PendantService.PendantListCallback() {
            @Override
            public void onPendantListLoaded(int interval, List<PBRoomPendant.RoomPendantInfo> infoList) {

                changeInterval = interval;
                pendantInfos = infoList;

                Log.d(TAG, "mChangeIconInterval : " + changeInterval
                        + " mPendantInfos.size : " + pendantInfos.size());

                // Image loads start only here, so pendantInfos is already set when
                // onImageLoadFinished compares against its size.
                loadPendantImages();
            }
        });
        LayoutInflater.from(getContext()).inflate(R.layout.view_campaign_plugin, this);
        pendantImage = findViewById(R.id.pendant);

        EventBus.getInstance().register(PendantHost.PendantShowEvent.class, hiddenSubscriber);
    }

    private void loadPendantImages() {
        if (pendantInfos != null && pendantInfos.size() > 0) {
            for (final PBRoomPendant.RoomPendantInfo info : pendantInfos) {
                Log.d(TAG, "iterator.hasNext() info ：" + info.pendant_img_key.get());
                // Stops issuing loads for the remaining pendants once the context is no longer
                // alive.
                if (!ViewUtils.isContextAlive(getContext())) {
                    return;
                }

                Glide.with(getContext()).asBitmap().load(UrlTemplates.buildOpsUrl(info.pendant_img_key.get(), 90))
                        .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        Log.d(TAG, "Glide onResourceReady ! ");

                        PendantItem item = new PendantItem(info, resource);

                        circlePendants.add(item);
                        onImageLoadFinished();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Log.d(TAG, "Glide onLoadFailed ! ");
                        // A failed image is reported and still counted, so one bad image cannot
                        // keep the rotation from starting.
                        reportImageFail(info.pendant_id.get());
                        onImageLoadFinished();
                    }
                });
            }

        }
    }

    /**
     * The rotation starts once, when the last image load of the list has finished.
     */
    private void onImageLoadFinished() {
        // With three pendants where one image fails, the count reaches 3 on the third callback and
        // the rotation starts with two pendants. If every image fails, showFirstPendant finds an
        // empty list and nothing appears.
        loadedCount++;
        if (loadedCount == pendantInfos.size()) {
            showFirstPendant();
            Log.d(TAG, "mCirclePendantWithIcons : " + circlePendants.size());
        }
    }


    /**
     * Unsubscribes first, then empties the list so a late animation callback finds nothing to
     * rotate. It then stops the timer and both shared animations and cancels outstanding pendant
     * requests by this view's tag.
     */
    public void release() {
        EventBus.getInstance().unregister(PendantHost.PendantShowEvent.class, hiddenSubscriber);
        Log.d(TAG, "releaseTimer :  exec unInit()! ");
        circlePendants.clear();
        cancelTimer();
        PendantAnimator.cancelAll();
        ServiceLocator.getPendantService().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    public void onClick(View v) {
        // A click does nothing when the current pendant has no action.
        if (!StringUtil.isEmpty(jumpAction)) {
            Log.d(TAG, "mJumpActionStr : " + jumpAction);
            ActionProcessor.executeFromJson(getContext(), jumpAction);
            // The view is tagged with the page id, a fixed key and the pendant and anchor ids
            // before the click is reported.
            bindTrackingTag(v, pendantId);
        }
    }

    private void showFirstPendant() {
        if (circlePendants.size() > 0) {
            // A hidden plugin still starts rotating but stays GONE, so the timer and animations
            // keep running while nothing is visible.
            if (!hidden) {
                setVisibility(View.VISIBLE);
            }
            else {
                setVisibility(GONE);
            }

            setOnClickListener(this);
            PBRoomPendant.RoomPendantInfo info = circlePendants.get(0).info;
            setClickAction(info);
            setPendantId(info);
            showCurrentPendant();
        }

    }

    private void cancelTimer() {
        if (changeTimer != null) {
            changeTimer.cancel();
            changeTimer = null;
        }
    }

    /**
     * Reports a show, fades the image in over 300 ms and sets the current bitmap. The fade-in's
     * end triggers showCallback, which schedules the next change.
     */
    private void showCurrentPendant() {
        reportShow(pendantId);
        PendantAnimator.fadeIn(pendantImage, 300, showCallback);
        pendantImage.setImageBitmap(circlePendants.get(currentIndex).bitmap);
    }

    private void setClickAction(PBRoomPendant.RoomPendantInfo info) {
        jumpAction = info.pendant_action.get();
    }

    private void setPendantId(PBRoomPendant.RoomPendantInfo info) {
        pendantId = info.pendant_id.get();
    }

    private void bindTrackingTag(View v, String pendantId){
        v.setTag(R.id.event_page_id, pageId);
        v.setTag(R.id.event_key_id, "PENDANT");

        JSONObject objects = new JSONObject();
        try {
            objects.put("pendant_id", pendantId);
            objects.put("anchor_id", this.anchorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        v.setTag(R.id.event_params, objects);
        AnalyticsUtil.reportClick(v);
    }

    private void reportShow(String pendantId){
        // Only the first circlePendants.size() shows are reported: with three pendants, one full
        // cycle is reported and later rotations are not.
        if (showReportCount < circlePendants.size()) {
            new AnalyticsEventBuilder().setEventKey(showEventName)
                    .putAttribute("pendant_id", pendantId)
                    .putAttribute("anchor_id", anchorId)
                    .push();

            showReportCount++;
        }
    }

    private void reportImageFail(String pendantId){
        new AnalyticsEventBuilder().setEventKey(imageFailEventName)
                .putAttribute("pendant_id", pendantId)
                .putAttribute("anchor_id", anchorId)
                .push();
    }

    /**
     * Only the two known page ids set event names; any other id leaves both names null.
     */
    private void configEventNames(String id) {
        if (id.equals("ANCHORPAGE")) {
            imageFailEventName = "anchor_pendant_image_fail";
            showEventName = "anchor_pendant_show";
        }
        else if (id.equals("AUDIENCEPAGE")) {
            imageFailEventName = "audience_pendant_image_fail";
            showEventName = "audience_pendant_show";
        }
    }

    /**
     * Runs after a fade-out ends and steps currentIndex forward, wrapping from the last index to 0
     * (with three pendants: 0, 1, 2, 0). It then loads that pendant's action and id and shows it.
     */
    private PendantAnimator.AnimationCallback hideCallback = new PendantAnimator.AnimationCallback() {
        @Override
        public void onFinished() {

            Logger.debug(TAG, " hide pendantAnifinish exec ! ");
            if (circlePendants != null && circlePendants.size() != 0) {
                if (currentIndex < circlePendants.size() - 1){
                    currentIndex++;
                }
                else {
                    currentIndex = 0;
                }

                PBRoomPendant.RoomPendantInfo nextPendant = circlePendants.get(currentIndex).info;
                setClickAction(nextPendant);
                setPendantId(nextPendant);
                showCurrentPendant();
            }
        }
    };

    private PendantAnimator.AnimationCallback showCallback = new PendantAnimator.AnimationCallback() {
        @Override
        public void onFinished() {

            Logger.debug(TAG, " show pendantAnifinish exec ! ");
            // With a single pendant no timer is scheduled, so that pendant stays on screen without
            // rotating.
            if (circlePendants.size() > 1) {
                if (changeTimer == null) {
                    changeTimer = new Timer();
                }
                // The 300 ms post delay is subtracted in advance. With an interval of 5, the timer
                // fires after 4700 ms and the fade-out begins 300 ms later, 5000 ms after the
                // fade-in ended.
                changeTimer.schedule(new ChangeIconTask(), (changeInterval * 1000) - 300);
            }
        }
    };

    private class ChangeIconTask extends TimerTask {

        @Override
        public void run() {

            Log.d(TAG, "DelayedTask :  exec run()! ");
            // The Timer thread does not start the fade-out itself; it posts it to TaskExecutor
            // with a 300 ms delay.
            TaskExecutor.getInstance().postDelayed(new HideAnimationTask(), 300);
        }
    }

    private class HideAnimationTask implements Runnable {

        @Override
        public void run() {
            PendantAnimator.fadeOut(pendantImage, 300, hideCallback);
        }
    }

    /**
     * Any PendantShowEvent hides the plugin with INVISIBLE and marks it hidden; the rotation keeps
     * going.
     */
    private EventListener<PendantHost.PendantShowEvent> hiddenSubscriber = new EventListener<PendantHost.PendantShowEvent>() {
        @Override
        public void onEvent(PendantHost.PendantShowEvent event) {
            hidden = true;
            setVisibility(INVISIBLE);
        }
    };
}
