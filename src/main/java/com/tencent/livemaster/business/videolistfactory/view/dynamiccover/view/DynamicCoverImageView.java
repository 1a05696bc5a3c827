/*
 * Fresco image view that loads an animated cover and falls back to a static one.
 * setDynamicCoverUri starts a request and stamps the start time; the shared controller listener,
 * on success, records the elapsed time with CoverLoadTimeReporter and starts or stops the returned
 * Animatable by the presenter's entry visibility, and on failure asks the presenter for the static
 * cover, which comes back through setStaticCoverUri. currentUri is shared by both setters so a
 * repeated URI does not reload, and detaching stops the animation and releases the presenter.
 */
package com.tencent.livemaster.business.videolistfactory.view.dynamiccover.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.videolistfactory.view.dynamiccover.analytics.CoverLoadTimeReporter;
import com.tencent.livemaster.business.videolistfactory.view.dynamiccover.presenter.DynamicCoverPresenter;
import com.tencent.livemaster.business.videolistfactory.view.dynamiccover.presenter.DynamicCoverPresenterImpl;

public class DynamicCoverImageView extends SimpleDraweeView implements DynamicCoverView {
    private static final String TAG = DynamicCoverImageView.class.getSimpleName();

    private DynamicCoverPresenter presenter;
    private String currentUri;
    /**
     * Animatable of the last final image, null until a load succeeds; every start and stop call
     * checks it first.
     */
    private Animatable animatable;
    /**
     * Decode settings shared by every instance: all frames are decoded and static decoding is not
     * forced, so animated images keep their frames.
     */
    private static ImageDecodeOptions DECODE_OPTIONS = ImageDecodeOptions.newBuilder()
            .setDecodePreviewFrame(true)
            .setDecodeAllFrames(true)
            .setForceStaticImage(false).build();
    /**
     * Zero fade so the image swaps in without a cross-fade; the static cover path adds its
     * placeholder to this builder and rebuilds the hierarchy.
     */
    private GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources())
            .setFadeDuration(0)
            .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    /**
     * Start timestamp of the current dynamic load, read by the listener to derive the load time.
     */
    private long loadStartTime = 0;

    private ControllerListener controllerListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            handleFinalImage(id, (ImageInfo) imageInfo, animatable);
        }

        public void handleFinalImage(String id, ImageInfo imageInfo, Animatable animatable){
            super.onFinalImageSet(id, imageInfo, animatable);
            Logger.debug(TAG, "load dynamic cover succ");
            DynamicCoverImageView.this.animatable = animatable;
            // from here on the field holds the elapsed load time
            loadStartTime = System.currentTimeMillis() - loadStartTime;
            CoverLoadTimeReporter.recordLoadTime(loadStartTime);
            // The animation runs only when entry info exists and is visible; otherwise it is
            // explicitly stopped.
            if (DynamicCoverImageView.this.animatable != null){
                if (presenter.getEntranceInfo() != null && presenter.getEntranceInfo().isVisible()){
                    DynamicCoverImageView.this.animatable.start();
                }else {
                    DynamicCoverImageView.this.animatable.stop();
                }
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            Logger.debug(TAG,"load dynamic cover fail ! ");
            // A failed dynamic load falls back to the static cover, which the presenter applies at
            // most once.
            presenter.showStaticCover();
        }
    };
    /**
     * One builder per view, reused for every request with the listener above attached.
     */
    PipelineDraweeControllerBuilder draweeBuilder = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener);

    public DynamicCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPresenter();
    }

    public DynamicCoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPresenter();
    }

    private void initPresenter() {
        presenter = new DynamicCoverPresenterImpl(this);
    }


    @Override
    public void stopAnimation() {
        if (animatable != null && animatable.isRunning()) {
            animatable.stop();
        }
    }

    @Override
    public void startAnimation() {
        if (animatable != null && !animatable.isRunning()) {
            animatable.start();
        }
    }

    public void setDynamicCoverUri(Uri uri) {
        // uri must be non-null. A different URI starts a fresh load; the same URI only toggles the
        // existing animation by visibility, so rebinding does not refetch.
        if (!isSameUri(uri.toString())) {
            currentUri = uri.toString();
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(DECODE_OPTIONS).build();
            // Stamped just before the controller is set, so the time measured in the listener
            // covers the whole request.
            loadStartTime = System.currentTimeMillis();
            setController(draweeBuilder.setImageRequest(request).build());
            Logger.debug(TAG,"setDynamicCoverUri new uri");
        } else {
            if (presenter.getEntranceInfo() != null && presenter.getEntranceInfo().isVisible()) {
                Logger.debug(TAG,"setDynamicCoverUri old uri start Animatable");
                if (animatable != null) {
                    animatable.start();
                }
            } else {
                Logger.debug(TAG,"setDynamicCoverUri stop Animatable");
                if (animatable != null) {
                    animatable.stop();
                }
            }
        }
    }

    @Override
    public void setStaticCoverUri(Uri uri) {
        // Recording the static URI in currentUri makes a later call with the earlier dynamic URI
        // count as new and load again.
        if (!isSameUri(uri.toString())){
            currentUri = uri.toString();
            // The resource is cast to BitmapDrawable, so it must resolve to a bitmap.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.default_ic_middle);
            setHierarchy(hierarchyBuilder.setPlaceholderImage(bitmapDrawable).build());
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(DECODE_OPTIONS).build();
            setController(draweeBuilder.setImageRequest(request).build());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.debug(TAG, "DynamicCoverImageView onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.debug(TAG, "DynamicCoverImageView onAttachedToWindow");
        super.onDetachedFromWindow();
        // Stops any running animation and releases the presenter once the view leaves the window.
        stopAnimation();
        presenter.release();
    }

    private boolean isSameUri(String uriStr) {
        // An empty currentUri never matches, so the first URI always loads.
        return !StringUtil.isEmpty(currentUri) && currentUri.equals(uriStr);
    }


}
