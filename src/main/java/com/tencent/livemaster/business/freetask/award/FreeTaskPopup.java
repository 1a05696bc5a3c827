/*
 * Presents a task reward offer as a queued popup and drives the claim flow from its buttons. show
 * only starts a Glide bitmap load. Whether the load succeeds or falls back to the bundled banner,
 * buildPopup creates the PopupLayout and a PopupRecord is enqueued with the popup queue manager,
 * which decides when it appears. Clicks arrive in onPopupClick: the main button claims the reward
 * through TaskAwardService, the skip link opens the task page and the close button dismisses. A
 * successful claim plays MoneyGainAnimation over the popup, and the animation's end dismisses it.
 */
package com.tencent.livemaster.business.freetask.award;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.freetask.model.FreeTaskInfo;
import com.tencent.livemaster.business.freetask.ui.MoneyGainAnimation;
import com.tencent.livemaster.business.popup.model.PopupRecord;
import com.tencent.livemaster.business.popup.ui.PopupLayout;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.hippy.HippyLauncher;

public class FreeTaskPopup implements MoneyGainAnimation.Listener, PopupLayout.PopupLifecycleListener,
        PopupLayout.PopupClickListener {

    /**
     * Source of the texts, reward amount and task id used for the popup, the claim request and
     * analytics.
     */
    private
    @NonNull
    FreeTaskInfo task;
    private Bitmap banner;
    /**
     * Assigned by buildPopup before enqueueing, so it is set by the time any click or animation
     * callback uses it.
     */
    private PopupLayout popup;

    public FreeTaskPopup(@NonNull FreeTaskInfo task) {
        this.task = task;
    }

    public void show() {
        loadBanner();
    }

    /*--------------------------------------------------- View ---------------------------------------------------*/

    private void loadBanner() {
        // Requests the banner at width 640 with the application context, so the load is not tied
        // to any activity's lifecycle.
        String image = UrlTemplates.buildOpsUrl(task.getMessage(), 640);
        Glide
                .with(CustomApplication.getInstance())
                .asBitmap()
                .load(image)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // Both load outcomes build and enqueue the popup the same way, so a failed
                        // load still shows the offer.
                        banner = resource;
                        buildPopup(banner);
                        PopupRecord popupRecord = new PopupRecord(
                                0, 90, popup);
                        ServiceLocator.getPopupQueueManager().enqueue(popupRecord);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable placeholder) {
                        super.onLoadFailed(placeholder);
                        // 图片加载失败时使用本地默认 banner
                        banner = BitmapFactory.decodeResource(
                                CustomApplication.getInstance().getResources(), R.drawable.popup_money_gain_banner);
                        buildPopup(banner);
                        PopupRecord popupRecord = new PopupRecord(
                                0, 90, popup);
                        ServiceLocator.getPopupQueueManager().enqueue(popupRecord);
                    }
                });
    }

    private void buildPopup(Bitmap banner) {
        popup = new PopupLayout.Builder(CustomApplication.getInstance())
                .setTopicImage(banner)                                   // 设置banner
                .setContent(task.getTitle())                             // 设置你的任务
                .setSingleButtonText(                                    // 设置领取奖励按钮的文案
                        LanguageHelper.getString(R.string.ID_TASK_POPUP_GAIN_TODO))
                .setSkipText(task.getHighlight())                   // 设置任务描述的文案红色高亮文字
                .setViewTag("POPUP_TAG_TASK")                            // 设置 tag
                .setHideTopicInLandscape(true)                           // 设置在横屏的时候隐藏图片
                .setSkipCallback(this)
                .setSingleButtonCallback(this)
                .setCloseCallback(this)
                .setShowListener((PopupLayout.PopupLifecycleListener) this) // 设置popup的显示
                .build();
    }

    @Override
    public void onPopupClick(@NonNull final PopupLayout popupLayout, View clickedChild) {
        // Dispatches on the id of the clicked child view; ids not listed are ignored.
        switch (clickedChild.getId()) {
            case R.id.popup_single_btn:
                // 点击任务发起按钮
                new AnalyticsEventBuilder().setEventKey("TASKPOPUP-GAIN")
                        .putAttribute("taskid", task.getId()).push();

                // The button switches to an in-progress wording until the claim answers; every
                // failure path restores the original wording.
                final TextView singleBtn = (TextView) popup.getSingleBtnView();
                if (singleBtn != null) {
                    singleBtn.setText(LanguageHelper.getString(R.string.ID_TASK_POPUP_GAIN_DOING));
                }
                ServiceLocator.getTaskAwardService().requestAward(task.getId(), new TaskAwardService.Callback2() {
                    @Override
                    public void onSuccess(String taskId) {
                        // Refreshes the gift manager, then overlays the reward animation centered
                        // in the popup.
                        ServiceLocator.getGiftManager().refresh();
                        // 奖励动画
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        MoneyGainAnimation moneyGain = new MoneyGainAnimation(CustomApplication.getInstance(),
                                task.getReward());
                        moneyGain.setListener(FreeTaskPopup.this);
                        popup.addView(moneyGain, layoutParams);
                        // Hides the popup's own content so only the animation is visible; the
                        // popup itself stays until onGainEnd dismisses it.
                        popup.setContentVisible(false);
                        moneyGain.start();
                    }
                    @Override
                    public void onError() {
                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_TASK_POPUP_GAIN_FAILED)).show();
                        if (singleBtn != null) {
                            singleBtn.setText(LanguageHelper.getString(R.string.ID_TASK_POPUP_GAIN_TODO));
                        }
                    }

                    @Override
                    public void onErrorCode(int errorCode) {
                        // Code 1 shows the repeat-claim message and closes the popup; any other
                        // code, including the 2 used for transport errors, keeps it open for
                        // another try.
                        if (errorCode == 1) {
                            ToastBuilder.error(LanguageHelper
                                    .getString(R.string.ID_TASK_POPUP_GAIN_REPEAT_FAILED)).show();
                            popup.dismiss();
                        } else {
                            ToastBuilder.error(LanguageHelper
                                    .getString(R.string.ID_TASK_POPUP_GAIN_FAILED)).show();
                        }
                        if (singleBtn != null) {
                            singleBtn.setText(LanguageHelper.getString(R.string.ID_TASK_POPUP_GAIN_TODO));
                        }
                    }
                });
                break;
            case R.id.popup_skip_link_layout:
                // 点击任务跳转按钮
                new AnalyticsEventBuilder().setEventKey("TASKPOPUP-FREECOIN")
                        .putAttribute("taskid", task.getId()).push();
                // 使用 ViewTask 页面
                HippyLauncher.openHippyPage(CustomApplication.getInstance(), "ViewTask", LanguageHelper.getString(R.string.ID_PROFILE_TASK));
                // Opens the task page and then dismisses, without claiming the reward.
                popup.dismiss();
                break;
            case R.id.popup_close_btn:
                // 点击 popup 关闭按钮
                new AnalyticsEventBuilder().setEventKey("TASKPOPUP-CLOSE")
                        .putAttribute("taskid", task.getId()).push();
                popup.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGainStart(MoneyGainAnimation animation) {

    }

    @Override
    public void onGainEnd(MoneyGainAnimation animation) {
        // Only the end of the gain animation closes the popup; start, cancel and repeat do
        // nothing.
        popup.dismiss();
    }

    @Override
    public void onGainCancel(MoneyGainAnimation animation) {

    }

    @Override
    public void onGainRepeat(MoneyGainAnimation animation) {

    }

    @Override
    public void onPopupShow(@NonNull PopupLayout popupLayout) {
        // Logs a show event with the task id once the popup is displayed.
        new AnalyticsEventBuilder().setEventKey("TASKPOPUP-SHOW")
                .putAttribute("taskid", task.getId()).push();
    }

    @Override
    public void onPopupDismiss(@NonNull PopupLayout popupLayout) {

    }
}
