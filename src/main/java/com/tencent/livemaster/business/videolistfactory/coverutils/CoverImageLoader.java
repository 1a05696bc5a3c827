/*
 * Loads cover images into Fresco SimpleDraweeViews. loadImage requests any URL with the shared
 * decode options. loadCover picks a dynamic cover sized for the item when remote config allows it,
 * and otherwise the static cover. It requests the image downscaled, autoplays any animation, and
 * swaps in the static cover if the request fails. The two conversion helpers at the end have no
 * Fresco state and only build inputs for callers.
 */
package com.tencent.livemaster.business.videolistfactory.coverutils;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoItem;

public class CoverImageLoader {

    private static final String TAG = CoverImageLoader.class.getSimpleName();


    /**
     * Shared by both loaders: decode a preview frame rather than all frames up front, and keep
     * animated images animated instead of forcing a static frame.
     */
    private static ImageDecodeOptions DECODE_OPTIONS = ImageDecodeOptions.newBuilder()
            .setDecodePreviewFrame(true)
            .setDecodeAllFrames(false)
            .setForceStaticImage(false)
            .build();


    /**
     * Passing the view's current controller as the old one lets Fresco reuse it when the view is
     * rebound, instead of building a fresh controller each time.
     */
    public static void loadImage(String url, SimpleDraweeView imageView) {
        Logger.debug(TAG, "loadImage url:" + url);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setImageDecodeOptions(DECODE_OPTIONS)
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setImageRequest(imageRequest)
                .build();
        imageView.setController(controller);
    }

    public static void loadCover(VOOVShortVideoEntranceInfo info, SimpleDraweeView imageView) {

        Uri coverUri;

        // Both checks must pass for the dynamic cover: the config flag is on and the field is
        // non-empty. The height comes from getCoverHeight applied to the extra info's getItemWidth
        // value. For example, 1 gives 240, and any value outside 0 to 2 also gives 240.
        if (ServiceLocator.getCommonConfigProvider().getDynamicCover().isEnabled() && !StringUtil.isEmpty(info.getDynamicCover())) {
            Logger.debug("ImageLoadUtils", "dynamic cover : " + UrlTemplates.buildFallbackUrl(info.getDynamicCover(), ScreenLayoutUtils.getCoverHeight(info.getExtraInfo().getItemWidth())));
            coverUri = Uri.parse(UrlTemplates.buildFallbackUrl(info.getDynamicCover(), ScreenLayoutUtils.getCoverHeight(info.getExtraInfo().getItemWidth())));
        } else {
            Logger.debug("ImageLoadUtils", "static uri : " + info.getCoverUrl());

            coverUri = Uri.parse(info.getCoverUrl());
        }

        // The decode size is capped at 60x80 dp in pixels whichever URI was chosen, so decoded
        // covers stay small no matter how large the source is.
        ResizeOptions resizeOptions = new ResizeOptions(DeviceInfo.dpToPx(AppContext.getContext(), 60f), DeviceInfo.dpToPx(AppContext.getContext(), 80f));

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(coverUri)
                .setImageDecodeOptions(DECODE_OPTIONS)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(resizeOptions)
                .build();

        // Captured by the listener below so its callbacks can log the milliseconds elapsed since
        // the request was submitted.
        long startTime = System.currentTimeMillis();
        Logger.debug("CoverPerf", coverUri + " 开始请求动图 ： " + startTime);
        BaseControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                // Runs for any failure, including a failing static cover. The replacement
                // controller has no listener, so a failure of the static cover does not come back
                // through this method.
                super.onFailure(id, throwable);
                Logger.debug(TAG, " onFailure ");
                // fall back to the static cover
                DraweeController staticVgController = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(info.getCoverUrl()))
                        .build();
                imageView.setController(staticVgController);

            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                Logger.debug("CoverPerf", info.getDynamicCover() + " 结束动图加载 ： " + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);
                Logger.debug("CoverPerf", info.getDynamicCover() + " 结束动图解码 ： " + (System.currentTimeMillis() - startTime));
            }
        };

        // Autoplay starts animated covers as soon as they are set. The listener observes only this
        // request, not the fallback one.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .build();
        imageView.setController(controller);
    }


    /**
     * Copies only the summary, so every other field keeps whatever the new instance was
     * constructed with.
     */
    public static VOOVShortVideoEntranceInfo toEntranceInfo(ShortVideoItem videoItem) {
        VOOVShortVideoEntranceInfo info = new VOOVShortVideoEntranceInfo();
        info.setSummaryInfo(videoItem.getSummary());
        return info;
    }

    public static String toFileUri(String filePath) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("file://");
        buffer.append(filePath);

        return buffer.toString();
    }
}
