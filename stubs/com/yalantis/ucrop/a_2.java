// Stand-in for uCrop (com.yalantis.ucrop.UCrop, shrunk to a_2), which Maven Central does not serve.
// It has no crop screen: start crops the source at once (centre, to the fixed aspect ratio when one
// is set), scales it within the maximum size, writes it to the destination and hands the result
// to the fragment's onActivityResult under request code 69, as the crop screen would.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class a_2 {
    public static final int REQUEST_CROP = 69;
    private static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Uri source;
    private final Uri destination;
    private a options = new a();
    private int maxWidth;
    private int maxHeight;

    private a_2(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    /** of(source, destination) */
    public static a_2 a(Uri source, Uri destination) {
        return new a_2(source, destination);
    }

    /** getOutput(result) */
    public static Uri a(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** withOptions */
    public a_2 a(a options) {
        this.options = options;
        return this;
    }

    /** withMaxResultSize */
    public a_2 a(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
        return this;
    }

    /** start(context, fragment) */
    public void a(Context context, Fragment fragment) {
        Intent result = new Intent();
        int resultCode;
        try {
            crop(context);
            result.putExtra(EXTRA_OUTPUT_URI, destination);
            resultCode = Activity.RESULT_OK;
        } catch (IOException | RuntimeException e) {
            resultCode = 96;
        }
        fragment.onActivityResult(REQUEST_CROP, resultCode, result);
    }

    private void crop(Context context) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(source));
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (!options.freeStyle && options.aspectX > 0 && options.aspectY > 0) {
            float ratio = options.aspectX / options.aspectY;
            if (w > h * ratio) {
                w = Math.round(h * ratio);
            } else {
                h = Math.round(w / ratio);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        float scale = 1f;
        if (maxWidth > 0 && maxHeight > 0) {
            scale = Math.min(1f, Math.min((float) maxWidth / w, (float) maxHeight / h));
        }
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        OutputStream out = new FileOutputStream(destination.getPath());
        try {
            cropped.compress(options.format, options.quality, out);
        } finally {
            out.close();
        }
    }

    /** UCrop.Options */
    public static class a {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 90;
        float aspectX;
        float aspectY;
        boolean freeStyle;

        /** setCompressionFormat */
        public void a(Bitmap.CompressFormat format) {
            this.format = format;
        }

        /** setHideBottomControls: the stand-in shows no controls. */
        public void a(boolean hide) {
        }

        /** setMaxBitmapSize: the source is read whole. */
        public void a(int size) {
        }

        /** setToolbarTitle: the stand-in has no toolbar. */
        public void a(String title) {
        }

        /** setToolbarColor */
        public void b(int color) {
        }

        /** setAllowedGestures */
        public void a(int scale, int rotate, int all) {
        }

        /** withAspectRatio */
        public void a(float x, float y) {
            this.aspectX = x;
            this.aspectY = y;
        }

        /** setFreeStyleCropEnabled */
        public void b(boolean enabled) {
            this.freeStyle = enabled;
        }
    }
}
