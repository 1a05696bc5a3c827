package com.tencent.livemaster.hippy.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.a.h;
import com.tencent.mtt.hippy.adapter.image.HippyDrawableTarget;
import com.tencent.mtt.hippy.adapter.image.HippyImageRequestListener;

/**
 * Glide target that keeps the loaded bitmap and reports the request state to a Hippy listener.
 */
public class BitmapTarget extends h<Bitmap> implements HippyDrawableTarget
{

    /**
     * Null until a bitmap arrives through a(Bitmap, ...); b() returns it as stored, so it is null
     * before success and after failure.
     */
    Bitmap bitmap;
    HippyImageRequestListener listener;

    public BitmapTarget(HippyImageRequestListener hippyImageRequestListener)
    {
        listener = hippyImageRequestListener;
    }

    public Bitmap b()
    {
        return bitmap;
    }

    public String f()
    {
        return null;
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

    public void a(@Nullable Drawable drawable)
    {
    }

    public void b(@Nullable Drawable drawable)
    {
        // With a null listener every callback here does nothing.
        if(listener != null)
            listener.onRequestStart(this);
    }

    public void c(@Nullable Drawable drawable)
    {
        // Reports a fixed Throwable rather than the load's own cause, with null as the second
        // argument.
        if(listener != null)
            listener.onRequestFail(new Throwable("DrawableTarget onLoadFailed"), null);
    }

    public void c()
    {
    }

    public void d()
    {
    }

    public void e()
    {
    }

    public void a(Bitmap resource, com.bumptech.glide.request.b.b<? super Bitmap> transition)
    {
        // Stored before notifying so the listener can read it through b() inside onRequestSuccess.
        bitmap = resource;
        if(listener != null)
            listener.onRequestSuccess(this);
    }
}
