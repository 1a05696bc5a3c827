package com.tencent.mtt.supportui.a.a;

import android.graphics.Bitmap;

/**
 * Stand-in for the Hippy support library's image target, under the shrunk name the app uses (the
 * SDK is not published): b() the bitmap, f() the source, g() extra data, h() and i() attach and
 * detach.
 */
public interface a {
    Bitmap b();

    String f();

    Object g();

    void h();

    void i();
}
