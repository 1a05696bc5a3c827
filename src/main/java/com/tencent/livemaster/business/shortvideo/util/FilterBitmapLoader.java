/*
 * Decodes one of nine drawable images, chosen by an integer filter number, and returns it as a
 * Bitmap. getFilterBitmap picks the resource, and decodeRawBitmap decodes it at the resource's own
 * density.
 */
package com.tencent.livemaster.business.shortvideo.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import com.tencent.livemaster.R;

import java.io.IOException;
import java.io.InputStream;

public class FilterBitmapLoader {

    private Bitmap decodeRawBitmap(Resources res, int id) {
        final TypedValue value = new TypedValue();
        // The raw stream is opened only so that the TypedValue receives the resource's density; it
        // is closed unread before the real decode.
        InputStream inputStream = res.openRawResource(id, value);

        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // Setting the target density to the source density keeps decodeResource from scaling the
        // image to the screen density, so the pixel size matches the stored image.
        opts.inTargetDensity = value.density;
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeResource(res, id, opts);
    }


    public Bitmap getFilterBitmap(Resources res, int filter) {
        Bitmap bitmap = null;
        switch (filter) {
            case 2:
                bitmap = decodeRawBitmap(res, R.drawable.filter_fennen);
                break;
            case 6:
                bitmap = decodeRawBitmap(res, R.drawable.filter_qingliang);
                break;
            case 7:
                bitmap = decodeRawBitmap(res, R.drawable.filter_weimei);
                break;
            case 3:
                bitmap = decodeRawBitmap(res, R.drawable.filter_white);
                break;
            case 4:
                bitmap = decodeRawBitmap(res, R.drawable.filter_landiao);
                break;
            case 5:
                bitmap = decodeRawBitmap(res, R.drawable.filter_langman);
                break;
            case 9:
                bitmap = decodeRawBitmap(res, R.drawable.filter_qingxin);
                break;
            case 8:
                bitmap = decodeRawBitmap(res, R.drawable.filter_rixi);
                break;
            case 10:
                bitmap = decodeRawBitmap(res, R.drawable.filter_huaijiu);
                break;
        }
        // Filter numbers outside 2 to 10, including 1, match no case and return null.
        return bitmap;
    }

}
