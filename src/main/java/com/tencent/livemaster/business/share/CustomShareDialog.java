/*
 * A generic share sheet filled from a URL, title, description and image URL passed through
 * newInstance or the setters. Before the base dialog is built, it starts a Glide load of the image
 * into shareBitmap and posts short-video click visibility as true, then posts false on dismiss.
 * The text fields and pageTag survive recreation through the saved-state bundle, while the share
 * listener is supplied by the caller.
 */
package com.tencent.livemaster.business.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.tencent.customview.ViewUtils;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.watch.plugin.ShortVideoClickReporter;

public class CustomShareDialog extends BaseShareDialog {
    private ShareHandler.ShareListener shareListener;
    /**
     * Separate from the base class's private context but set in the same onAttach; the Glide
     * failure callback reads it.
     */
    private Context context;

    public static CustomShareDialog newInstance(String shareUrl, String shareTitle, String shareDesc, String imageUrl) {

        CustomShareDialog fragment = new CustomShareDialog();
        fragment.setShareUrl(shareUrl);
        fragment.setShareTitle(shareTitle);
        fragment.setShareDesc(shareDesc);
        fragment.setImageUrl(imageUrl);

        return fragment;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Not saved in onSaveInstanceState, so after recreation getShareListener returns null until it
     * is set again.
     */
    public void setShareListener(ShareHandler.ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Starts the thumbnail load before the base builds the sheet. shareBitmap can therefore
        // still be null when a row is tapped, and the base then uses the logo.
        loadThumbnail();
        // Paired with postVisibility(false) in onDismiss.
        ShortVideoClickReporter.postVisibility(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ShortVideoClickReporter.postVisibility(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only these five strings are restored; shareForm and summaryInfo go back to their
        // defaults.
        if (savedInstanceState != null) {
            shareUrl = savedInstanceState.getString("shareUrl");
            shareTitle = savedInstanceState.getString("shareTitle");
            shareDesc = savedInstanceState.getString("shareDesc");
            imageUrl = savedInstanceState.getString("imageUrl");
            pageTag = savedInstanceState.getString("pageTag");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("shareUrl", shareUrl);
        outState.putString("shareTitle", shareTitle);
        outState.putString("shareDesc", shareDesc);
        outState.putString("imageUrl", imageUrl);
        outState.putString("pageTag", pageTag);
    }

    @Override
    public void reportShareClick(int type) {

    }

    /**
     * Skipped entirely when the activity is no longer alive, which leaves shareBitmap null.
     */
    protected void loadThumbnail() {
        if (!ViewUtils.isContextAlive(getActivity())) {
            return;
        }

        com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions transitionFactory = new com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions();
        transitionFactory.transition(R.anim.abc_fade_in);

        // Fetches the image at 90x90 and caches the decoded resource on disk.
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(90, 90);

        Glide
                .with(getActivity())
                .asBitmap()
                .load(imageUrl)
                .transition(transitionFactory)
                .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // On failure the logo becomes the thumbnail. Returning false lets Glide go
                        // on with its normal failure handling.
                        if (context != null) {
                            shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.voov_logo);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        shareBitmap = resource;
                        return false;
                    }
                })
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        shareBitmap = resource;
                    }
                });
    }

    @Override
    public ShareHandler.ShareListener getShareListener() {
        return shareListener;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }
}
