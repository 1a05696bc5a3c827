/*
 * Lets the anchor pick, upload and show a square live-room cover. A tap on the cover opens an
 * action sheet, and the chosen file comes back through onChosenFinish, which uploads it for the
 * current room id. The upload result arrives through onRtmpUrl, onRequestFailed or
 * onRequestTimeOut, and each of these closes the loading dialog the upload opened. setCover
 * switches the two mask views, loads the image and keeps a blurred small copy in coverBitmap,
 * while hasCover reports whether a cover url is held. setRoomId must run before a pick, or the
 * upload never starts.
 */
package com.tencent.livemaster.business.live.game.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.BitmapBlur;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.MultiChosenCallback;
import com.tencent.ibg.uilibrary.imagechosen.MultiChosenManager;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenFunctionConfig;
import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.image.loader.ImageLoader;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.live.anchor.RtmpUrlCallback;
import com.tencent.livemaster.business.widget.CustomActionSheet;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.util.ArrayList;

/**
 * 封面控制器
 */
public class CoverImageController implements View.OnClickListener, MultiChosenCallback, RtmpUrlCallback, TextEventHolder {
    private ImageView noImageMask;
    private RelativeLayout haveImageMask;
    private NetworkBaseImageView coverImage;
    private View rootView;
    private String coverUrl;
    private Bitmap coverBitmap;
    /**
     * Zero, the default, means no room is known yet, and onChosenFinish then skips the upload.
     */
    private long roomId;

    /**
     * rootView must contain the cover image and both mask views; the cover image gets the click
     * listener that opens the picker.
     */
    public CoverImageController(View rootView) {
        this.rootView = rootView;
        coverImage = rootView.findViewById(R.id.cover_iv);
        coverImage.setOnClickListener(this);
        noImageMask = rootView.findViewById(R.id.cover_iv_no_image_mask);
        haveImageMask = rootView.findViewById(R.id.cover_iv_have_image_mask);
    }

    /**
     * Both stored values are dropped first because setCover leaves coverUrl alone for an empty
     * url. The empty url then shows the no-image mask over a transparent placeholder.
     */
    public void clearCover() {
        coverUrl = null;
        coverBitmap = null;
        setCover("");
    }

    @Override
    public void onChosenFileFinish(int requestCode, ArrayList<ImageFile> imageFileList) {
        // not impl
    }

    public void release() {

    }

    @Override
    public void onClick(View v) {
        openPicker(rootView.getContext());
    }

    /**
     * Returns at once if the context's activity is gone. The context must be a BaseAppActivity,
     * since the sheet is shown on its fragment manager.
     */
    protected void openPicker(final Context ctx) {
        if (!ActivityUtils.isActivityAlive(ctx)) {
            return;
        }

        CustomActionSheet sheet = CustomActionSheet.newInstance(LanguageHelper.getString(R.string.ID_START_LIVE_TAKEPHOTO),
                LanguageHelper.getString(R.string.ID_START_LIVE_SELECT_PHOTO_FROM_ABULM));
        sheet.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sheet item 0 (take photo) turns the camera on and item 1 picks from the album.
                // Either way a single image is cropped to a fixed 1:1 ratio and written out as an
                // 800 by 800 JPEG.
                MultiChosenFunctionConfig config = new MultiChosenFunctionConfig.FunctionConfigBuilder()
                        .setCameraEnable(position == 0)
                        .setMultiSelectEnable(false)
                        .setCropEnable(true)
                        .setCropRatioFixed(true)
                        .setCropAspectX(1)
                        .setCropAspectY(1)
                        .setCropOutHeight(800)
                        .setCropOutWidth(800)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .build();

                // Request code 1000 is the value onChosenFinish checks before uploading.
                MultiChosenManager.getInstance().startChosen(rootView.getContext(), 1000, config, CoverImageController.this);
            }
        }).showDialog(((BaseAppActivity) ctx).getSupportFragmentManager());

    }

    public void setCover(String url) {
        if (!StringUtil.isEmpty(url)) {
            // Only a non-empty url replaces coverUrl here; clearCover resets it separately.
            coverUrl = url;
            // 异步模糊化图片
            if (ViewUtils.isContextAlive(rootView.getContext())) {
                // Loads an 80 by 80 bitmap and blurs it with radius 6. coverBitmap is only written
                // when the load completes, so right after this call it may still hold the previous
                // image or null.
                ImageLoader.loadBitmap(rootView.getContext(), ViewUtils.parseUri(url), 80, 80,
                        new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                coverBitmap = BitmapBlur.blur(resource, 6, false);
                            }
                        });
            }
        }
        // The view update also runs for empty input. An empty url shows the no-image mask and
        // loads a transparent placeholder; a non-empty one shows the have-image mask with the
        // default cover as placeholder.
        if (!StringUtil.isEmpty(url)) {
            noImageMask.setVisibility(View.GONE);
            haveImageMask.setVisibility(View.VISIBLE);
            coverImage.loadImage(url, R.drawable.open_live_default_cover);
        } else {
            noImageMask.setVisibility(View.VISIBLE);
            haveImageMask.setVisibility(View.GONE);
            coverImage.loadImage(url, R.drawable.md_transparent);
        }
    }

    public boolean hasCover() {
        return !StringUtil.isEmpty(coverUrl);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the cover keeps its space in the layout.
     */
    public void setVisible(boolean b) {
        if (b) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onChosenFailed(int requestCode, String errorMsg) {
        // not impl
    }

    @Override
    public void onChosenFinish(int requestCode, ArrayList<String> fileUrls) {
        // Only results for request code 1000, the one openPicker uses, are handled, and only the
        // first url is taken. An empty list or a room id of zero leaves the cover unchanged and
        // shows no dialog.
        if (requestCode == 1000) {
            if (!fileUrls.isEmpty()) {
                String url = fileUrls.get(0);
                // 更新封面
                if (roomId != 0) {
                    // This controller is the callback, so the upload ends in onRtmpUrl,
                    // onRequestFailed or onRequestTimeOut, and each of these dismisses the dialog
                    // opened on the next line.
                    ServiceLocator.getSpeedTestService().uploadRoomCover(url, roomId, this);
                    showUploadDialog();
                }
            }
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorReason) {
        // A failed upload keeps the previous cover and only shows a retry toast.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_PIC_UPLOAD_FAIL_RETRY)).show();
        dismissUploadDialog();
    }

    @Override
    public void onRequestTimeOut() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_PIC_UPLOAD_FAIL_RETRY)).show();
        dismissUploadDialog();
    }

    /**
     * 封面上传成功
     */
    @Override
    public void onRtmpUrl(String coverUrl) {
        // The uploaded cover url is shown, then posted on the EventBus as a TextEventPayload so
        // other listeners learn the new cover.
        Logger.debug("START_LIVE", "updateCover onUpdateCoverSuccess=" + coverUrl);
        setCover(coverUrl);
        TextEventPayload textEventPayload = new TextEventPayload();
        textEventPayload.content = coverUrl;
        EventBus.getInstance().post(textEventPayload);

        dismissUploadDialog();
    }


    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Both dialog helpers skip the call when the activity is gone, and both assume the root view's
     * context is a BaseAppActivity.
     */
    private void showUploadDialog() {
        Context ctx = rootView.getContext();
        if (ActivityUtils.isActivityAlive(ctx)) {
            ((BaseAppActivity) ctx).showLoadingDialog();
        }
    }

    private void dismissUploadDialog() {
        Context ctx = rootView.getContext();
        if (ActivityUtils.isActivityAlive(ctx)) {
            ((BaseAppActivity) ctx).dismissDialog();
        }
    }
}
