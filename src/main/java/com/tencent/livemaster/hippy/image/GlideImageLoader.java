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

    /**
     * Delegates to createTarget, so this path also yields a UriDrawableTarget.
     */
    public com.tencent.mtt.supportui.a.a.a b(String s, Object obj)
    {
        return createTarget(s, obj);
    }

    public void a(String s, HippyImageRequestListener hippyImageRequestListener, Object obj)
    {
        // Uses the application context, so the request follows the application lifecycle rather
        // than an Activity's; obj is ignored.
        Glide.with(ContextHolder.getAppContext()).asBitmap().load(s).into(new BitmapTarget(hippyImageRequestListener));
    }

    public HippyDrawableTarget createTarget(String s, Object obj)
    {
        // Only records the URI; decoding happens later, synchronously, in b().
        UriDrawableTarget uridrawabletarget = new UriDrawableTarget();
        uridrawabletarget.setUri(s);
        return uridrawabletarget;
    }
}
