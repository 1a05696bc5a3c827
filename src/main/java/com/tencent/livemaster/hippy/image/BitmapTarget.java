package com.tencent.livemaster.hippy.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mtt.hippy.adapter.image.HippyDrawableTarget;
import com.tencent.mtt.hippy.adapter.image.HippyImageRequestListener;

/**
 * Glide target that keeps the loaded bitmap and reports the request state to a Hippy listener.
 */
public class BitmapTarget extends SimpleTarget<Bitmap> implements HippyDrawableTarget
{

    /**
     * Null until a bitmap arrives through onResourceReady; b() returns it as stored, so it is null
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

    @Override
    public void onLoadCleared(@Nullable Drawable drawable)
    {
    }

    @Override
    public void onLoadStarted(@Nullable Drawable drawable)
    {
        // With a null listener every callback here does nothing.
        if(listener != null)
            listener.onRequestStart(this);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable drawable)
    {
        // Reports a fixed Throwable rather than the load's own cause, with null as the second
        // argument.
        if(listener != null)
            listener.onRequestFail(new Throwable("DrawableTarget onLoadFailed"), null);
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void onDestroy()
    {
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
    {
        // Stored before notifying so the listener can read it through b() inside onRequestSuccess.
        bitmap = resource;
        if(listener != null)
            listener.onRequestSuccess(this);
    }
}
