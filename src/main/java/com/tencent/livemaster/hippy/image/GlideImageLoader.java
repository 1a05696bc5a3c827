/*
 * Image adapter for Hippy with two paths: b() returns a UriDrawableTarget that decodes its URI
 * only when asked. a() loads the URL with Glide as a bitmap into a BitmapTarget, which reports
 * start, success and failure to the given listener.
 */
package com.tencent.livemaster.hippy.image;

import com.bumptech.glide.Glide;
import com.tencent.mtt.hippy.adapter.image.HippyDrawableTarget;
import com.tencent.mtt.hippy.adapter.image.HippyImageLoaderAdapter;
import com.tencent.mtt.hippy.adapter.image.HippyImageRequestListener;
import com.tencent.mtt.hippy.utils.ContextHolder;

public class GlideImageLoader
    implements HippyImageLoaderAdapter
{

    public GlideImageLoader()
    {
    }

    public com.tencent.mtt.supportui.a.a.a b(String url, Object param)
    {
        return createTarget(url, param);
    }

    public void a(String url, HippyImageRequestListener listener, Object param)
    {
        // Uses the application context, so the request follows the application lifecycle rather
        // than an Activity's; param is ignored.
        Glide.with(ContextHolder.getAppContext()).asBitmap().load(url).into(new BitmapTarget(listener));
    }

    public HippyDrawableTarget createTarget(String url, Object param)
    {
        // Only the URI is stored here; nothing is read until the target's b() is called.
        UriDrawableTarget target = new UriDrawableTarget();
        target.setUri(url);
        return target;
    }
}
