/*
 * Carries a published short video to the chosen share platform and finishes as soon as the outcome
 * is known. jumpTo packs the publish result into the intent. onCreate reads it back, exits early
 * on missing fields or an absent target app, then starts two requests in parallel: the share URL
 * from the short-video service and a 90 by 90 cover bitmap through Glide. Each callback calls
 * startShare, which proceeds only once both have arrived, and only once per activity. ShareHandler
 * reports success, failure or cancel, and each of these toasts and finishes; Instagram first goes
 * through the storage-permission helper.
 */
package com.tencent.livemaster.business.shortvideo.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcbusiness.e.WXAuthManager;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.share.ShareHandler;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.ui.ShortVideoNotifier;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ShareAppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoShareProcessLogic extends BaseAppActivity implements AppStateListener, ShareHandler.ShareListener, ShortVideoRequestApi.ShareUrlCallback {

    private String videoId;
    private int anchorId;
    private String picUrl;
    private int sharePlatform;

    /**
     * Set when the app leaves the foreground; onAppStateChange uses it to close this screen on the
     * next return.
     */
    private boolean wasInBackground = false;
    private ShareHandler shareManager;
    private Bitmap shareBitmap;
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String videoUrl;

    /**
     * Guards startShare so that the second of the two async callbacks, or any repeat, cannot start
     * a second share.
     */
    private boolean isShareStarted = false;

    /**
     * Only the intent extras reach the new activity, so every value onCreate reads must be put
     * here under the same key.
     */
    public static void jumpTo(Context context, ShortVideoNotifier.PublishResult result) {
        Intent intent = new Intent(context, ShortVideoShareProcessLogic.class);
        intent.putExtra("VIDEO_ID", result.getVideoId());
        intent.putExtra("ANCHOR_ID", result.getAnchorId());
        intent.putExtra("PIC_URL", result.getPicUrl());
        intent.putExtra("VIDEO_URL", result.getVideoUrl());
        intent.putExtra("SHARE_PLATFORM", result.getSharePlatform());
        intent.putExtra("SHARE_TITLE", result.getShareTitle());
        intent.putExtra("SHARE_DESC", result.getShareDesc());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoId = getIntent().getStringExtra("VIDEO_ID");
        anchorId = getIntent().getIntExtra("ANCHOR_ID", 0);
        picUrl = getIntent().getStringExtra("PIC_URL");
        videoUrl = getIntent().getStringExtra("VIDEO_URL");
        sharePlatform = getIntent().getIntExtra("SHARE_PLATFORM", 0);
        shareTitle = getIntent().getStringExtra("SHARE_TITLE");
        shareDesc = getIntent().getStringExtra("SHARE_DESC");
        // Registered before the validation below, so onDestroy, which removes it unconditionally,
        // has a matching add even when the activity finishes early.
        AppStateManager.getInstance().addListener(this);
        // Zero is the default for both int extras, so a missing anchor or platform counts as
        // invalid here.
        if (TextUtils.isEmpty(videoId) || anchorId == 0 || sharePlatform == 0) {
            finish();
            return;
        }

        // Values without a case here, such as 3, 101 and 103, skip the install check and go
        // straight on.
        switch (sharePlatform){
            case 1 : // 微信
            case 2: // 朋友圈
                if (!WXAuthManager.getInstance().isInstalled()) {
                    ToastBuilder.error(getString(R.string.ID_SHARE_APP_NOT_INSTALLED)).show();
                    finish();
                    return;
                }

                break;
            case 7: // line
                if (!ShareAppUtils.isLineInstalled(ShortVideoShareProcessLogic.this)) {
                    ToastBuilder.error(getString(R.string.ID_SHARE_APP_NOT_INSTALLED)).show();
                    finish();
                    return;
                }
                break;
            case 5: // whatsapp
                if (!ShareAppUtils.isWhatsAppInstalled(ShortVideoShareProcessLogic.this)) {
                    ToastBuilder.error(getString(R.string.ID_SHARE_APP_NOT_INSTALLED)).show();
                    finish();
                    return;
                }
                break;
            case 8: // instagram
                if (!ShareAppUtils.isInstagramInstalled(ShortVideoShareProcessLogic.this)) {
                    ToastBuilder.error(getString(R.string.ID_SHARE_APP_NOT_INSTALLED)).show();
                    finish();
                    return;
                }
                break;
            // The Google case builds its own message by filling the platform name into the install
            // prompt.
            case 6:
                if (!ShareAppUtils.isGoogleInstalled(ShortVideoShareProcessLogic.this)) {
                    ToastBuilder.error(String.format(getString(R.string.common_google_play_services_install_text), getString(R.string.ID_SHARE_WECHAT_GOOGLE))).show();
                    finish();
                    return;
                }
                break;
        }

        // Created only after validation passes, so shareManager is still null on every early exit;
        // onDestroy checks for that.
        shareManager = new ShareHandler(this);
        shareManager.setShareListener(this);

        // The dialog stays up while both requests run; onDestroy dismisses it on every exit, and
        // shareToInstagram dismisses it once its share is handed over.
        showLoadingDialog();

        // The URL query and the cover load below race each other; neither waits for the other, and
        // either may finish first.
        ServiceLocator.getShortVideoCommonService().queryShareUrl(RequestTag.fromObject(this), videoId, anchorId, this);
        // The cover is fetched at 90 by 90 pixels and kept for the bitmap-based shares.
        Glide.with(this).asBitmap().load(ViewUtils.parseUri(picUrl)).apply(new RequestOptions().override(90, 90)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // If the URL is still pending, startShare returns without effect and the URL
                // callback starts the share later.
                shareBitmap = resource;
                startShare();
                Logger.debug("wom","mShareBitmap onResourceReady startShare isShareStarted = "+isShareStarted);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A cover that fails to load aborts every platform, including those such as
                // WhatsApp whose share call takes no bitmap.
                cancelShare();
                Logger.debug("wom","mShareBitmap onLoadFailed cancelShare");
            }
        });
    }

    /**
     * Both inputs must be present: the bitmap from Glide and a non-empty URL from the service.
     */
    private boolean hasShareContent() {
        if (shareBitmap != null && !TextUtils.isEmpty(shareUrl)){
            return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        AppStateManager.getInstance().removeListener(this);
        if (shareManager != null) {
            shareManager.release();
        }
    }

    /**
     * Each ShareHandler outcome ends the activity after a toast, so a launch carries at most one
     * share.
     */
    @Override
    public void onShareSuccess(int platformType) {
        ToastBuilder.success(getString(R.string.ID_SHARE_SUCCESS)).show();
        finish();
    }

    @Override
    public void onShareFailure(int platformType) {
        ToastBuilder.error(getString(R.string.ID_SHARE_ERROR)).show();
        finish();
    }

    @Override
    public void onShareCancel(int platformType) {
        ToastBuilder.warning(getString(R.string.ID_SHARE_CANCEL)).show();
        finish();

    }

    @Override
    public void onQueryShortVideoShareUrlSuccess(String shareUrl) {
        this.shareUrl = shareUrl;
        if (TextUtils.isEmpty(this.shareUrl)) {
            cancelShare();
            Logger.debug("wom","mShareUrl onQueryShortVideoShareUrlSuccess but null cancelShare");
        } else {
            startShare();
            Logger.debug("wom","mShareUrl onQueryShortVideoShareUrlSuccess startShare isShareStarted = "+isShareStarted);
        }
    }

    /**
     * Shows the URL-failure toast, also on the cover-load failure path.
     */
    private void cancelShare() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_GET_URL_FAILED)).show();
        finish();
    }

    /**
     * Called from both async callbacks. Example: the cover arrives first, hasShareContent is false
     * because shareUrl is still null, and nothing happens; when the URL arrives, the second call
     * passes both checks, sets the flag and dispatches.
     */
    private void startShare() {
        if (isShareStarted) {
            return;
        }
        if (!hasShareContent()) {
            return;
        }
        // Set before dispatch, so a later callback returns at the first check.
        isShareStarted = true;

        switch (sharePlatform) {
            case 1:
                if (shareBitmap != null) {
                    shareManager.shareBitmapToPlatform(shareUrl, shareTitle, shareDesc, shareBitmap);
                }
                report(LanguageHelper.getString(R.string.ID_SHARE_WECHAT));
                break;
            case 2:
                if (shareBitmap != null) {
                    shareManager.shareBitmapToMoments(shareUrl, shareDesc, shareDesc, shareBitmap);
                }
                report(LanguageHelper.getString(R.string.ID_SHARE_MOMENT));
                break;
            // Facebook gets the picture URL rather than the bitmap.
            case 3:
                shareManager.shareToFacebook(shareUrl, shareTitle, shareDesc, picUrl);
                report(LanguageHelper.getString(R.string.ID_SHARE_FACEBOOK));
                break;
            case 5:
                shareManager.shareToWhatsApp(shareUrl, shareDesc);
                report(LanguageHelper.getString(R.string.ID_SHARE_WHATSAPP));
                break;
            case 7:
                shareManager.shareLink(shareUrl, shareTitle, shareDesc);
                report(LanguageHelper.getString(R.string.ID_SHARE_LINE));
                break;
            case 6:
                shareManager.shareToGooglePlus(shareUrl, shareDesc);
                report(LanguageHelper.getString(R.string.ID_SHARE_GOOGLE));
                break;
            case 8:
                // Instagram shares only with storage access. The share itself runs from
                // shareToInstagram, either now or after the permission result.
                ShortVideoSharePermissions.requestStoragePermission(ShortVideoShareProcessLogic.this);
                report(LanguageHelper.getString(R.string.ID_SHARE_INSTAGRAM));
                break;
            // Copy-link and the system chooser are not reported to analytics.
            case 101:
                shareManager.copyLink(shareUrl, shareDesc);
                break;
            case 103:
                shareManager.shareWithChooser(shareUrl, shareTitle, shareDesc);
                break;

        }
    }

    /**
     * The service error text is shown to the user as it is.
     */
    @Override
    public void onQueryShortVideoShareUrlFail(String error) {
        ToastBuilder.error(error).show();
        finish();
        Logger.debug("wom","mShareUrl onQueryShortVideoShareUrlFail cancelShare");
    }

    @Override
    public void onAppStateChange(boolean isFront) {
        if (!isFront) {
            wasInBackground = true;
        } else {
            if (wasInBackground && isAlive()) {
                finish();
            }
        }
    }

    /**
     * Reached from the permission helper, either at once when storage access is held or after a
     * grant. It needs videoUrl and videoId instead of shareUrl, and it fails through
     * onShareFailure when either is empty.
     */
    void shareToInstagram() {
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(videoId)) {
            onShareFailure(sharePlatform);
            return;
        }
        shareManager.shareToInstagram(videoId, videoUrl);
        dismissDialog();
    }

    /**
     * Results for request code 3 go to the permission helper, which calls back into
     * shareToInstagram or closeActivity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ShortVideoSharePermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Lets the permission helper end the activity when storage access is refused.
     */
    void closeActivity() {
        finish();
    }

    /**
     * Sends one analytics event per dispatched share, tagged with the platform label from the
     * string resources.
     */
    public void report(String platform) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("platform", platform);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsUtil.reportEvent("SHORTVIDEOTOAST-SHAREBTN", properties);
    }
}
