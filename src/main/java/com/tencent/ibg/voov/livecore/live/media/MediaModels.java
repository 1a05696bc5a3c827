/*
 * Plain data holders with public fields: a width and height pair, a pair of strings, and a bitmap
 * filter with ratio and type.
 */
package com.tencent.ibg.voov.livecore.live.media;

import android.graphics.Bitmap;

public class MediaModels {
    public static class Dimensions {
        public int width;
        public int height;
    }

    public static class StringPair {
        public String first;
        public String second;
    }

    public static class FilterSettings {
        public Bitmap bitmap;
        public float ratio;
        public int type;
    }
}
