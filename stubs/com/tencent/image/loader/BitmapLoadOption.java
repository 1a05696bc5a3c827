// Stand-in for Tencent's image loader SDK (com.tencent.image.loader), which is not published:
// the default Glide request options of its images.
package com.tencent.image.loader;

import com.bumptech.glide.request.RequestOptions;

public class BitmapLoadOption {
    public static RequestOptions defaultOptions() {
        return new RequestOptions();
    }
}
