// Stand-in for Tencent's image loader SDK entry (com.tencent.image.loader), which is not
// published: hands requests on to Glide 4.
package com.tencent.image.loader;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.target.Target;

public class UILApi {
    public static void loadBitmap(Context context, String url, Target<Bitmap> target) {
        ImageLoader.loadBitmap(context, url, target);
    }
}
