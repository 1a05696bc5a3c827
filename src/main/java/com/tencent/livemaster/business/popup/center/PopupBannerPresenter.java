/*
 * Turns one fetched PopupInfo into a queued banner popup. Once Glide delivers the logo bitmap,
 * showPopup builds a PopupLayout with this object as its listeners, and registerWithCenter wraps
 * it in a PopupRecord for the queue manager. The per-user key "popup_request_timestamp"+uid ties
 * showing and validation together: onPopupShow writes the shown timestamp, and isValid rejects
 * records that are not newer than it.
 */
package com.tencent.livemaster.business.popup.center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.popup.model.PopupInfo;
import com.tencent.livemaster.business.popup.model.PopupRecord;
import com.tencent.livemaster.business.popup.ui.PopupLayout;

public class PopupBannerPresenter implements PopupLayout.PopupLifecycleListener, PopupLayout.PopupClickListener {
    // controller
    private PopupLayout popupView;

    // model
    private PopupInfo popupInfo;
    /**
     * Set only in showPopup; isValid treats null as not showable.
     */
    private Bitmap bitmap;

    public PopupBannerPresenter(@NonNull PopupInfo popupInfo) {
        this.popupInfo = popupInfo;
    }

    public void loadAndShow() {
        String url = UrlTemplates.buildOpsUrl(popupInfo.getLogoUrl(), 640);
        // Only onResourceReady is overridden, so a failed load builds and enqueues nothing.
        Glide.with(CustomApplication.getInstance())
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // registerWithCenter wraps popupView, which showPopup assigns, so this
                        // order must hold.
                        showPopup(bitmap);
                        registerWithCenter();
                    }
                });
    }

    /**
     * Builds the view without displaying it; the queue manager decides when it shows. The
     * "POPUP_TAG_EVENT" tag lets PopupInfoFetcher drop these records from liveListQueue when the
     * app goes to the background.
     */
    private void showPopup(Bitmap bitmap) {
        this.bitmap = bitmap;

        // 创建PopupLayout实例
        PopupLayout.Builder builder =
                new PopupLayout.Builder(CustomApplication.getInstance())
                        .setBackgroundImage(bitmap)
                        .setViewTag("POPUP_TAG_EVENT")
                        .setContainerCallback(this)
                        .setCloseCallback(this)
                        .setShowListener(this);

        this.popupView = builder.build();
    }

    private void registerWithCenter() {
        // 包装成PopupRecord
        PopupRecord record = new PopupRecord(1, 50, popupView) {
            @Override
            public boolean isValid() {
                // Example: a stored 100 and a popup timestamp of 120 is valid; once it shows, 120
                // is stored, so another record stamped 120 fails 120 > 120. A user with nothing
                // stored reads 0.
                int canShowTimestamp = StoreManager.getInt("popup_request_timestamp"
                        + ServiceLocator.getLoginService().getUid(), 0);
                boolean isTimestampValid = popupInfo.getTimestamp() > canShowTimestamp;
                boolean isBitmapValid = bitmap != null;
                return isTimestampValid && isBitmapValid;
            }
        };
        ServiceLocator.getPopupQueueManager().enqueue(record);
    }

    @Override
    public void onPopupDismiss(@NonNull PopupLayout popupLayout) {

    }

    @Override
    public void onPopupShow(@NonNull PopupLayout popupLayout) {
        // Timestamps of 0 or below leave the stored value unchanged.
        if (popupInfo.getTimestamp() > 0) {
            String key = "popup_request_timestamp" + ServiceLocator.getLoginService().getUid();
            StoreManager.putInt(key, popupInfo.getTimestamp());
        }
    }

    @Override
    public void onPopupClick(@NonNull PopupLayout popupLayout, View view) {
        // A container tap with a null jump action does nothing and keeps the popup open; other
        // view ids are ignored.
        switch (view.getId()) {
            case R.id.popup_container:
                if (popupInfo.getJumpAction() != null) {
                    Intent intent = new Intent(CustomApplication.getInstance(), HomeActivity.class);
                    intent.putExtra("launchParam", popupInfo.getJumpAction());
                    // Needed because the activity is started from the application context, not
                    // from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CustomApplication.getInstance().startActivity(intent);
                    if (popupView != null) {
                        popupView.dismiss();
                    }
                }
                break;
            case R.id.popup_close_btn:
                if (popupView != null) {
                    popupView.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
