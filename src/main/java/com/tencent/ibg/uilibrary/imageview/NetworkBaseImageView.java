/*
 * Rounded image view that loads network images through Glide. The thumbnail size, the thumbnail
 * flag and the listener are set through setters beforehand and read each time loadImage builds a
 * request. Changing them later affects only requests made afterwards. Every public loadImage
 * variant funnels into one builder method. That method layers optional size, thumbnail,
 * placeholder, error and listener settings onto default options before targeting this view.
 */
package com.tencent.ibg.uilibrary.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.customview.BaseRoundImageView;
import com.tencent.customview.ViewUtils;
import com.tencent.image.loader.BitmapLoadOption;

/**
 *支持Glide的加载ImageView,网络图片请使用该View
 */
public class NetworkBaseImageView extends BaseRoundImageView {

    private boolean useThumb;
    private int thumbWidth;
    private int thumbHeight;
    private RequestListener<Drawable> imageCallback;

    public NetworkBaseImageView(Context context) {
        super(context);
    }

    public NetworkBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NetworkBaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resource ids of zero or below mean "none". The two shorter variants pass 0 to skip the
     * placeholder and error images.
     */
    public void loadImage(String url, int placeImageId, int errorImageId) {
        loadImageInternal(url, placeImageId, errorImageId);
    }

    public void loadImage(String url, int placeImageId) {
        loadImage(url, placeImageId, 0);
    }

    public void setImageWithUrl(String url){
        loadImage(url, 0, 0);
    }

    private void loadImageInternal(String url, int placeImageId, int errorImageId) {
        // Returns without starting any request when ViewUtils.isContextAlive reports false for the
        // view's context.
        if (!ViewUtils.isContextAlive(getContext())) {
            return;
        }

        RequestManager requestManager = getRequestManager();
        RequestBuilder<Drawable> request;
        RequestOptions options = BitmapLoadOption.defaultOptions();
        request = requestManager.load(ViewUtils.parseUri(url));

        // Both sizes must be positive. For example, setThumbSize(200, 0) leaves the decoded size
        // unchanged.
        if (thumbHeight > 0 && thumbWidth > 0) {
            options = options.override(thumbWidth, thumbHeight);
        }
        if (useThumb) {
            // Shows a copy at 20% of the target size while the full image is still loading.
            request = request.thumbnail(0.2f);
        }
        if (placeImageId > 0) {
            options = options.placeholder(placeImageId);
        }
        if (errorImageId > 0) {
            options = options.error(errorImageId);
        }
        if (imageCallback != null) {
            request = request.listener(imageCallback);
        }
        // Glide ties the request to this view, so a later load into the same view replaces this
        // one.
        request.apply(options)
                .into(this);
    }

    /**
     * If Glide.with rejects the view's context, for example a destroyed Activity, this falls back
     * to the application context. The request is then no longer bound to that Activity's
     * lifecycle.
     */
    protected RequestManager getRequestManager() {
        RequestManager manager;
        try {
            manager = Glide.with(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            manager = Glide.with(getContext().getApplicationContext());
        }
        return manager;
    }

    /**
     * Returns this so calls can be chained. The size applies only to later loads.
     */
    public NetworkBaseImageView setThumbSize(int thumbWidth, int thumbHeight) {
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        return this;
    }

    public void setUseThumb(boolean useThumb) {
        this.useThumb = useThumb;
    }

    public void setImageCallback(RequestListener<Drawable> imageCallback) {
        this.imageCallback = imageCallback;
    }
}
