// Stand-in for Tencent's image decoder for Glide (com.tencent.image.decoder), which is not
// published: decodes any picture stream BitmapFactory reads into a BitmapDrawable.
package com.tencent.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.InputStream;

public class InputStreamDrawableDecoder implements ResourceDecoder<InputStream, Drawable> {
    private final Context context;

    public InputStreamDrawableDecoder(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handles(InputStream source, Options options) {
        return true;
    }

    @Override
    public Resource<Drawable> decode(InputStream source, int width, int height, Options options) {
        Bitmap bitmap = BitmapFactory.decodeStream(source);
        if (bitmap == null) {
            return null;
        }
        return new SimpleResource<Drawable>(new BitmapDrawable(context.getResources(), bitmap));
    }
}
