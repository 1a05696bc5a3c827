/*
 * Image target that decodes its bitmap on demand from a URI set through setUri. b() supports
 * base64 data URIs, file paths and application assets, and f() returns the URI as stored.
 */
package com.tencent.livemaster.hippy.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.mtt.hippy.adapter.image.HippyDrawableTarget;
import com.tencent.mtt.hippy.utils.ContextHolder;

import java.io.InputStream;

public class UriDrawableTarget
    implements HippyDrawableTarget
{

    /**
     * Null until setUri is called, in which case b() returns null.
     */
    String uri;

    public UriDrawableTarget()
    {
    }

    public void setUri(String s)
    {
        uri = s;
    }

    /**
     * Decodes base64 data:, file:// and assets:// URIs; returns null when the URI is unsupported or decoding fails.
     */
    public Bitmap b()
    {
        Bitmap bitmap = null;
        if(!TextUtils.isEmpty(uri))
        {
            // Any Throwable, such as a missing file, a failed asset open or bad base64, is caught
            // and leaves the result null.
            try
            {
                if(uri.startsWith("data:"))
                {
                    // For "data:image/png;base64,XYZ" the marker starts at 14 and the data at 22;
                    // data URIs without the marker give null.
                    int markerIndex = uri.indexOf(";base64,");
                    if(markerIndex >= 0)
                    {
                        int dataStart = markerIndex + ";base64,".length();
                        byte bytes[] = Base64.decode(uri.substring(dataStart), 0);
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                } else
                if(uri.startsWith("file://"))
                    bitmap = BitmapFactory.decodeFile(uri.substring("file://".length()));
                else
                if(uri.startsWith("assets://"))
                {
                    Context context = ContextHolder.getAppContext();
                    String assetPath = uri.substring("assets://".length());
                    InputStream inputStream = context.getAssets().open(assetPath);
                    try
                    {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                    finally
                    {
                        // The stream is closed even when decoding throws.
                        inputStream.close();
                    }
                }
            }
            catch(Throwable throwable)
            {
            }
        }
        return bitmap;
    }

    public String f()
    {
        return uri;
    }

    public Object g()
    {
        return null;
    }

    public void h()
    {
    }

    public void i()
    {
    }
}
