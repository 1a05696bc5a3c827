/*
 * Runs a share sheet for a whole album. newInstance stores the share type and the album.
 * onCreateDialog closes at once if no album is present; otherwise it sets the title, description
 * and cover URL, then starts two async loads, the share link from the share service and a 90x90
 * cover bitmap through Glide. shareToPlatform refuses to share until the link has arrived, handles
 * three share types itself and passes the rest to the parent. A successful share closes the dialog
 * and reports the album id.
 */
package com.tencent.livemaster.business.album;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVAlbumInfo;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.share.BaseShareDialog;
import com.tencent.livemaster.business.share.ShareHandler;
import com.tencent.livemaster.business.share.ShareService;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

/**
 * intro: album video share
 */
public class AlbumSVShareDIalog extends BaseShareDialog implements ShareHandler.ShareListener {

    private int shareType;
    private SVAlbumInfo albumInfo;
    private Context hostContext;
    
    public static AlbumSVShareDIalog newInstance(int shareType, SVAlbumInfo albumInfo) {
        AlbumSVShareDIalog dialog = new AlbumSVShareDIalog();
        dialog.setShareType(shareType);
        dialog.setAlbumInfo(albumInfo);
        return dialog;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setAlbumInfo(SVAlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept so the Glide failure callback can decode the fallback logo from its
        // resources.
        hostContext = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (albumInfo == null) {
            // Recreated by the system without its album; close it instead of preparing share data.
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        // Share data is prepared before the parent builds the dialog, and this step needs
        // albumInfo and its extra info.
        prepareShareData();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public ShareHandler.ShareListener getShareListener() {
        return this;
    }

    protected void prepareShareData() {
        // The cover size of 90 matches the 90x90 override in the Glide request below.
        imageUrl = UrlTemplates.buildHpUrl(albumInfo.getExtraInfo().getCoverKey(), 90);
        shareTitle = LanguageHelper.getString(R.string.ID_VIDEOALBUM_OFFICIAL_TITLE);
        shareDesc = albumInfo.getTitle();
        // The link arrives asynchronously. onError leaves shareUrl unchanged, so shareToPlatform
        // shows the get-link error while the link is still empty.
        ServiceLocator.getShareService().requestVideoLink(RequestTag.fromObject(this), albumInfo.getAlbumId(), new ShareService.ShareUrlCallback() {
            @Override
            public void onUrlReady(String url) {
                shareUrl = url;
            }

            @Override
            public void onError() {
            }
        });
        BitmapTransitionOptions factory = new BitmapTransitionOptions();
        factory.transition(R.anim.abc_fade_in);
        // RESOURCE caches the decoded, resized result, so a later load of the same cover skips
        // resizing it again.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(90, 90);
        Glide.with(getActivity())
                .asBitmap()
                .load(imageUrl)
                .transition(factory)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Without an attached context no fallback is decoded, and shareBitmap
                        // keeps whatever value it had before.
                        if (hostContext != null) {
                            shareBitmap = BitmapFactory.decodeResource(hostContext.getResources(), R.drawable.voov_logo);
                        }
                        // Returning false lets Glide carry on with its normal handling of the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The listener and the target below both store the same loaded bitmap in
                        // shareBitmap.
                        shareBitmap = resource;
                        return false;
                    }
                })
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        shareBitmap = resource;
                    }
                });
    }

    @Override
    public void reportShareClick(int type) {
    }

    @Override
    public void onShareSuccess(int key) {
        // The dialog is closed first and then the share is reported with the album id.
        dismissAllowingStateLoss();
        EventReporter.create("click_event")
                .setEventKey(EventNames.ALBUMPAGE_SHARE)
                .setAlbumId(albumInfo.getAlbumId())
                .report();
    }

    @Override
    public void onShareFailure(int key) {
    }

    @Override
    public void onShareCancel(int key) {
    }

    @Override
    protected void shareToPlatform(int type) {
        // Every share type, including those passed to the parent, is blocked until the async link
        // request has filled shareUrl.
        if (TextUtils.isEmpty(shareUrl)) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_GET_URL_FAILED)).show();
            return;
        }
        switch (type) {
            case 2:
                // Type 2 is the only branch here that sends the cover bitmap; platformName records
                // which path ran, as "moment", "more" or "link".
                sender.shareBitmapToMoments(shareUrl, shareDesc, shareDesc, shareBitmap);
                platformName = "moment";
                break;
            case 103:
                sender.shareWithChooser(shareUrl, shareTitle, shareDesc);
                platformName = "more";
                break;
            case 101:
                sender.copyLink(shareUrl, shareTitle);
                platformName = "link";
                break;
            default:
                // Any other type falls through to the parent's share handling.
                super.shareToPlatform(type);
                break;
        }
    }
}
