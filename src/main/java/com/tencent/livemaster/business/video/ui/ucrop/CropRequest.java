package com.tencent.livemaster.business.video.ui.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.livemaster.business.video.ui.VideoEditorActivity;

/**
 * A request to crop one image from source to destination. It opens the replay cover editor with
 * start, or gives a CropFragment for an editor already on screen with build. The editor reports
 * the written file to the caller under request code 69, readable with CropOutputParser.
 */
public class CropRequest {
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_INPUT_URI = "crop.InputUri";
    static final String EXTRA_OUTPUT_URI = "crop.OutputUri";
    static final String EXTRA_MAX_WIDTH = "crop.MaxSizeX";
    static final String EXTRA_MAX_HEIGHT = "crop.MaxSizeY";

    private final Bundle extras = new Bundle();
    private Intent intent;

    private CropRequest(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static CropRequest of(Uri source, Uri destination) {
        return new CropRequest(source, destination);
    }

    public CropRequest withMaxResultSize(int width, int height) {
        extras.putInt(EXTRA_MAX_WIDTH, width);
        extras.putInt(EXTRA_MAX_HEIGHT, height);
        return this;
    }

    public CropRequest withOptions(CropOptions options) {
        extras.putAll(options.getOptionBundle());
        return this;
    }

    /**
     * The same intent on every call, so extras a caller adds to it are sent by start.
     */
    public Intent getIntent(Context context) {
        if (intent == null) {
            intent = new Intent(context, VideoEditorActivity.class);
        }
        intent.putExtras(extras);
        return intent;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    public Fragment build(Context context) {
        return CropFragment.newInstance(new Bundle(extras));
    }

    /**
     * How the crop is done and shown. Unset values keep the defaults of CropFragment.
     */
    public static class CropOptions {
        static final String EXTRA_COMPRESS_FORMAT = "crop.CompressionFormatName";
        static final String EXTRA_MAX_BITMAP_SIZE = "crop.MaxBitmapSize";
        static final String EXTRA_ASPECT_X = "crop.AspectRatioX";
        static final String EXTRA_ASPECT_Y = "crop.AspectRatioY";
        static final String EXTRA_ASPECT_LOCKED = "crop.AspectRatioLocked";
        static final String EXTRA_FREE_STYLE = "crop.FreeStyleCrop";
        static final String EXTRA_DELETE_SOURCE = "crop.DeleteSource";
        public static final String EXTRA_TOOLBAR_TITLE = "crop.UcropToolbarTitleText";
        static final String EXTRA_TOOLBAR_COLOR = "crop.ToolbarColor";
        static final String EXTRA_GESTURES = "crop.AllowedGestures";

        private final Bundle optionBundle = new Bundle();

        Bundle getOptionBundle() {
            return optionBundle;
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            optionBundle.putString(EXTRA_COMPRESS_FORMAT, format.name());
        }

        public void setMaxBitmapSize(int maxBitmapSize) {
            optionBundle.putInt(EXTRA_MAX_BITMAP_SIZE, maxBitmapSize);
        }

        public void setAspectRatio(float x, float y) {
            optionBundle.putFloat(EXTRA_ASPECT_X, x);
            optionBundle.putFloat(EXTRA_ASPECT_Y, y);
        }

        public void setAspectRatioLocked(boolean locked) {
            optionBundle.putBoolean(EXTRA_ASPECT_LOCKED, locked);
        }

        public void setFreeStyleCrop(boolean enabled) {
            optionBundle.putBoolean(EXTRA_FREE_STYLE, enabled);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            setFreeStyleCrop(enabled);
        }

        /**
         * Deletes the source file once the crop is written.
         */
        public void setDeleteSource(boolean deleteSource) {
            optionBundle.putBoolean(EXTRA_DELETE_SOURCE, deleteSource);
        }

        public void setToolbarTitle(String title) {
            optionBundle.putString(EXTRA_TOOLBAR_TITLE, title);
        }

        public void setToolbarColor(int color) {
            optionBundle.putInt(EXTRA_TOOLBAR_COLOR, color);
        }

        /**
         * Gestures allowed on the scale, rotate and all tabs, in that order.
         */
        public void setAllowedGestures(int scale, int rotate, int all) {
            optionBundle.putIntArray(EXTRA_GESTURES, new int[]{scale, rotate, all});
        }
    }
}
