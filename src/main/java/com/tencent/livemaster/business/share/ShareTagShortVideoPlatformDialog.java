/*
 * Share sheet for a short video tag page. The factories store the tag name, subtitle, cover URL
 * and an optional description, and these are saved to and restored from instance state so a
 * recreated dialog keeps them. When the dialog is created it builds the title from the logged-in
 * user's nickname and the tag, asks for a link for the tag, and loads an 80x80 cover bitmap. Until
 * the link arrives, every share attempt shows an error toast. A successful share closes the
 * dialog, and the link request is cancelled when the view is destroyed.
 */
package com.tencent.livemaster.business.share;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.image.glide.ImageLoader;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

public class ShareTagShortVideoPlatformDialog extends BaseShareDialog implements ShareHandler.ShareListener {
    /**
     * Used in the title format and as the first argument of requestVideoLinkWithTitle.
     */
    private String tagName;
    /**
     * Used only as the title argument of the link request.
     */
    private String tagSubtitle;
    /**
     * A null or empty value falls back to a fixed default image URL in prepareShareData.
     */
    private String coverUrl;
    /**
     * Optional. When null or empty, the description comes from a fixed string resource.
     */
    private String tagDescription;

    /**
     * Leaves the description unset, so the sheet uses the default resource text.
     */
    public static ShareTagShortVideoPlatformDialog newInstance(final String stag, final String name, final String url) {
        ShareTagShortVideoPlatformDialog fragment = new ShareTagShortVideoPlatformDialog();
        fragment.setTagName(stag);
        fragment.setTagSubtitle(name);
        fragment.setCoverUrl(url);
        return fragment;
    }

    public static ShareTagShortVideoPlatformDialog newInstanceWithDesc(final String stag, final String name, final String url, final String desc) {
        ShareTagShortVideoPlatformDialog fragment = new ShareTagShortVideoPlatformDialog();
        fragment.setTagName(stag);
        fragment.setTagSubtitle(name);
        fragment.setCoverUrl(url);
        fragment.setTagDescription(desc);
        return fragment;
    }

    public void setTagName(String stag) {
        this.tagName = stag;
    }

    public void setTagSubtitle(String name) {
        this.tagSubtitle = name;
    }

    public void setCoverUrl(String url) {
        this.coverUrl = url;
    }

    public void setTagDescription(String description) {
        this.tagDescription = description;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so prepareShareData reads the restored values when
        // the sheet is rebuilt.
        if (savedInstanceState != null) {
            tagName = savedInstanceState.getString("tagName");
            tagSubtitle = savedInstanceState.getString("tagSubtitle");
            coverUrl = savedInstanceState.getString("coverUrl");
            tagDescription = savedInstanceState.getString("tagDescription");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("tagName", tagName);
        outState.putString("tagSubtitle", tagSubtitle);
        outState.putString("coverUrl", coverUrl);
        outState.putString("tagDescription", tagDescription);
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
        this.pageTag = "SHORTTAGPAGE";
        if (StringUtil.isEmpty(coverUrl)) {
            this.imageUrl = "http://imagecache.livehost.example/ops/0/4228fcf82a6af54a0f7781bd4e993805/90";
        } else {
            this.imageUrl = coverUrl;
        }
        // Assumes a logged-in user: the result is read without a null check. The format takes the
        // nickname first and the tag name second.
        UserFullInfo currentUser = ServiceLocator.getLoginService().getUserFullInfo();
        this.shareTitle = String.format(LanguageHelper.getString(R.string.ID_SHARE_SHORTVIDEO_TAG_TITLE_FMT), currentUser.getNickname(), tagName);
        if (StringUtil.isEmpty(tagDescription)) {
            this.shareDesc = LanguageHelper.getString(R.string.ID_SHARE_SHORTVIDEO_TAG_DESC_FMT);
        } else {
            this.shareDesc = tagDescription;
        }
        // The tag name fills the roomId slot and the subtitle the title slot. shareUrl is set only
        // when the link arrives, and onError leaves it unchanged.
        ServiceLocator.getShareService().requestVideoLinkWithTitle(RequestTag.fromObject(this), tagName, tagSubtitle, new ShareService.ShareUrlCallback() {
            @Override
            public void onUrlReady(String url) {
                shareUrl = url;
            }

            @Override
            public void onError() {

            }
        });
        // Without a live context no bitmap is loaded, so moments sharing gets whatever shareBitmap
        // already holds.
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

    }

    @Override
    public void onShareSuccess(int platform) {
        // Only success dismisses; failure and cancel leave the sheet open.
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
        // Cancels the link request, which was tagged with this dialog in prepareShareData.
        ServiceLocator.getShareService().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    protected void shareToPlatform(int platform) {
        // Checked before the switch, so every code, including those passed to the parent, needs a
        // link first.
        if (TextUtils.isEmpty(shareUrl)) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_GET_URL_FAILED)).show();
            return;
        }
        // Moments gets the title, the description and the bitmap. WhatsApp, Google+ and copy link
        // get only the title with the URL. None of these cases sends an analytics event.
        switch (platform) {
            case 2:
                sender.shareBitmapToMoments(shareUrl, shareTitle, shareDesc, shareBitmap);
                platformName = "moment";
                break;
            case 5:
                sender.shareToWhatsApp(shareUrl, shareTitle);
                platformName = "whatsapp";
                break;
            case 6:
                sender.shareToGooglePlus(shareUrl, shareTitle);
                platformName = "google";
                break;
            case 101:
                sender.copyLink(shareUrl, shareTitle);
                platformName = "link";
                break;
            case 103:
                sender.shareWithChooser(shareUrl, "", shareTitle);
                platformName = "more";
                break;
            default:
                super.shareToPlatform(platform);
                break;
        }
    }
}
