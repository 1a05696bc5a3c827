/*
 * Shows one image full-screen in a zoomable PhotoView, with a smaller image used as a Glide
 * thumbnail until the larger one arrives. Callers start it through one of the two jumpToActivity
 * overloads, and onCreate has readIntentExtras turn the intent extras into imageUrl and
 * backImageUrl before any request is built. Tapping the photo or completing a drag closes it, and
 * dragging is allowed only near the unzoomed scale. Opening and closing use the same fade pair.
 */
package com.tencent.livemaster.business.imageviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.widget.DragDismissLayout;
import com.tencent.livemaster.business.widget.ProgressListener;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewerActivity extends BaseAppActivity {
    /**
     * Main image URL loaded into photoView; imageUrl is the thumbnail shown while it loads, and
     * readIntentExtras sets both.
     */
    String backImageUrl;
    String imageUrl;
    /**
     * When this extra is present it takes precedence, and the imageUrl and backImageUrl extras are
     * ignored.
     */
    String headKey;
    DragDismissLayout dragLayout;

    /**
     * Opens with a head key; readIntentExtras turns the key into both image URLs.
     */
    public static void jumpToActivity(Context context, String headKey) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("headKey", headKey);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so starting from any other kind of
        // Context skips the fade.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        }
    }

    public static void jumpToActivity(Context context, String imageUrl, String backImageUrl) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("backImageUrl", backImageUrl);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        dragLayout = findViewById(R.id.coordinator_layout);
        photoView = findViewById(R.id.image_viewer_photo_view);
        // Must run before the requests below, which read imageUrl and backImageUrl.
        readIntentExtras();

        // Not started on its own: thumbnail() runs it next to the main request and shows its
        // result until the main image is ready.
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(this)
                .load(imageUrl).apply(new RequestOptions().dontTransform().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC));
        if (ViewUtils.isContextAlive(this)) {
            Glide.with(this).load(backImageUrl).thumbnail(thumbnailRequest).into(photoView);
        }

        // A scale above 1.01, such as 1.5 after a pinch, turns dragging off; the small margin
        // still counts a scale like 1.005 as unzoomed.
        photoView.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                // drag-to-dismiss only while the photo is not zoomed in
                dragLayout.setDragEnable(photoView.getScale() <= 1.01);
            }
        });
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }

            public void onOutsidePhotoTap() {
                finish();
            }
        });
        // Drag progress is ignored; only a completed drag closes the viewer.
        dragLayout.setOnDragSlideListener(new ProgressListener() {
            @Override
            public void onProgress(int dragPercent) {

            }

            @Override
            public void onComplete() {
                finish();
            }
        });
    }

    PhotoView photoView;

    private void readIntentExtras() {
        headKey = getIntent().getStringExtra("headKey");
        if (headKey != null) {
            // Any key starting with "http", https included, is taken as a full URL and used for
            // both requests.
            if (headKey.startsWith("http")) {
                imageUrl = headKey;
                backImageUrl = headKey;
            } else {
                // Otherwise the key goes through buildHpUrl twice, with 156 for the thumbnail and
                // 640 for the main image.
                imageUrl = UrlTemplates.buildHpUrl(headKey, 156);
                backImageUrl = UrlTemplates.buildHpUrl(headKey, 640);
            }
        } else {
            imageUrl = getIntent().getStringExtra("imageUrl");
            backImageUrl = getIntent().getStringExtra("backImageUrl");
        }
    }

    @Override
    public void finish() {
        // Reapplies the fade on each close, covering both the tap and the drag paths above.
        super.finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }
}
