package com.tencent.livemaster.business.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.g;
import com.bumptech.glide.request.a.h;
import com.bumptech.glide.request.a.j;
import com.tencent.customview.ViewUtils;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.watch.plugin.ShortVideoClickReporter;

/**
 * Generic share dialog filled from the newInstance arguments. setShareListener must be called
 * before the dialog is created, because the base reads the listener then.
 */
public class CustomShareDialog extends BaseShareDialog {
    private ShareHandler.ShareListener shareListener;
    /**
     * Own copy of the attached context, used by the load-failure callback below.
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
        // The thumbnail load starts before the base builds the dialog, so shareBitmap may arrive
        // before or after a tap.
        loadThumbnail();
        // Paired with the false posted in onDismiss.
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
    }

    /**
     * This dialog reports no clicks.
     */
    @Override
    public void reportShareClick(int type) {

    }

    protected void loadThumbnail() {
        // When the activity is not alive, nothing loads and shareBitmap stays null until the
        // fallback in shareToPlatform.
        if (!ViewUtils.isContextAlive(getActivity())) {
            return;
        }

        com.bumptech.glide.load.resource.bitmap.f transitionFactory = new com.bumptech.glide.load.resource.bitmap.f();
        transitionFactory.a(R.anim.abc_fade_in);

        com.bumptech.glide.request.f requestOptions = new com.bumptech.glide.request.f()
                .b(g.d)
                .a(90, 90);

        c_2
                .a(getActivity())
                .f()
                .a(imageUrl)
                .a(transitionFactory)
                .a(new com.bumptech.glide.request.e<Bitmap>() {
                    @Override
                    public boolean a(@Nullable GlideException e, Object model, j<Bitmap> target, boolean isFirstResource) {
                        // On load failure the app logo becomes the share image, but only while the
                        // fragment is attached.
                        if (context != null) {
                            shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.voov_logo);
                        }
                        return false;
                    }

                    @Override
                    public boolean a(Bitmap resource, Object model, j<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        shareBitmap = resource;
                        return false;
                    }
                })
                .a(requestOptions)
                .a(new h<Bitmap>() {
                    @Override
                    public void a(Bitmap resource, @Nullable com.bumptech.glide.request.b.b<? super Bitmap> transition) {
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
