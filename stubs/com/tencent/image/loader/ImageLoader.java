// Stand-in for Tencent's image loader SDK (com.tencent.image.loader), which is not published:
// hands every request on to Glide 4.
package com.tencent.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {

    /** Loads the picture at uri, scaled to fit width x height, into target. */
    public static void loadBitmap(Context context, Uri uri, int width, int height, Target<Bitmap> target) {
        Glide.with(context).asBitmap().load(uri).apply(RequestOptions.overrideOf(width, height)).into(target);
    }

    /** Decodes encoded picture bytes, scaled to fit width x height, into target. */
    public static void loadBitmap(Context context, byte[] data, int width, int height, Target<Bitmap> target) {
        Glide.with(context).asBitmap().load(data).apply(RequestOptions.overrideOf(width, height)).into(target);
    }

    public static void loadBitmap(Context context, String url, Target<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }

    /** Loads the picture at uri cropped to exactly width x height into target. */
    public static void loadResizedBitmap(Context context, Uri uri, int width, int height, Target<Bitmap> target) {
        Glide.with(context).asBitmap().load(uri)
                .apply(RequestOptions.overrideOf(width, height).centerCrop()).into(target);
    }

    /** Shows the picture at uri in imageView, cropped to fill it. */
    public static void loadImage(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    /** Shows the picture at uri in imageView as the view scales it. */
    public static void load(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).into(imageView);
    }
}
