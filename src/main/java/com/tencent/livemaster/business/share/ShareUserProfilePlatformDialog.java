/*
 * Share sheet for a user's profile. When the dialog is created it picks a page tag by comparing
 * the profile uid with the logged-in uid. It also sets fixed title and description strings, builds
 * an image URL from the head key, asks for a link for the user id, and loads the image as an 80x80
 * bitmap. Sharing needs the link first, and each handled platform sends a click event named after
 * the page tag. A successful share closes the dialog, and the link request is cancelled when the
 * view is destroyed.
 */
package com.tencent.livemaster.business.share;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.image.glide.ImageLoader;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

public class ShareUserProfilePlatformDialog extends BaseShareDialog implements ShareHandler.ShareListener {
    /**
     * Passed to requestTagLink through String.valueOf, which turns a null id into the text "null".
     */
    private String userId;

    /**
     * Must be set before onCreateDialog, because prepareShareData reads it without a null check.
     */
    private UserFullInfo userInfo;

    public static ShareUserProfilePlatformDialog newInstance(UserFullInfo info, String strId) {
        ShareUserProfilePlatformDialog fragment = new ShareUserProfilePlatformDialog();
        fragment.setUserId(strId);
        fragment.setUserInfo(info);
        return fragment;
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public void setUserInfo(UserFullInfo info) {
        this.userInfo = info;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        prepareShareData();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public ShareHandler.ShareListener getShareListener() {
        return this;
    }

    protected void prepareShareData() {
        // A uid equal to the logged-in uid gives MEPAGE and any other gives USERPROFILE.
        // reportShareClick adds -SHAREBTN to this, for example MEPAGE-SHAREBTN.
        if (userInfo.getUid() == ServiceLocator.getLoginService().getUid()) {
            this.pageTag = "MEPAGE";
        } else {
            this.pageTag = "USERPROFILE";
        }
        this.imageUrl = UrlTemplates.buildHpUrl(userInfo.getHeadKey(), 80);
        this.shareTitle = LanguageHelper.getString(R.string.ID_SHARE_USERPROFILE_MAIN_TITLE);
        this.shareDesc = LanguageHelper.getString(R.string.ID_SHARE_USERPROFILE_SUB_TITLE);
        ShareService shareService = ServiceLocator
                .getShareService();
        RequestTag tag = RequestTag.fromObject(this);
        // shareUrl is set only in onUrlReady; onError leaves it unchanged, so shareToPlatform
        // keeps showing the error toast.
        shareService.requestTagLink(tag, String.valueOf(userId), new ShareService.ShareUrlCallback() {
            @Override
            public void onUrlReady(String url) {
                shareUrl = url;
            }

            @Override
            public void onError() {

            }
        });
        if (ViewUtils.isContextAlive(getContext())) {
            ImageLoader.loadBitmap(getActivity(), ViewUtils.parseUri(imageUrl), 80, 80, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    shareBitmap = bitmap;
                }
            });
        }
    }

    @Override
    public void reportShareClick(int platform) {
        // The platform number is ignored; the event uses platformName as shareToPlatform last set
        // it.
        reportShareClick();
    }


    @Override
    public void onShareSuccess(int platform) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onShareFailure(int platform) {

    }

    @Override
    public void onShareCancel(int platform) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ServiceLocator.getShareService().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    protected void shareToPlatform(int platform) {
        // Checked first, so with no link every code only shows the error toast and nothing is
        // reported.
        if (TextUtils.isEmpty(shareUrl)) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_GET_URL_FAILED)).show();
            return;
        }
        // Each handled case sets platformName before it reports, so the event names this platform;
        // the default case reports nothing here.
        switch (platform) {
            case 2:
                // Moments gets the description as both its title and its text.
                sender.shareBitmapToMoments(shareUrl, shareDesc, shareDesc, shareBitmap);
                platformName = "moment";
                reportShareClick();
                break;
            case 101:
                sender.copyLink(shareUrl, shareTitle);
                platformName = "link";
                reportShareClick();
                break;
            case 103:
                sender.shareWithChooser(shareUrl, shareTitle, shareDesc);
                platformName = "more";
                reportShareClick();
                break;
            default:
                super.shareToPlatform(platform);
                break;
        }
    }

    /**
     * Example: on MEPAGE after copy link, the event is MEPAGE-SHAREBTN with platform link. pageTag
     * is set only in prepareShareData, so this relies on the dialog having been created.
     */
    public void reportShareClick() {
        new AnalyticsEventBuilder()
                .setEventKey(pageTag + "-SHAREBTN")
                .putAttribute("platform", platformName)
                .push();
    }

}
