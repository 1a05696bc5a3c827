// Stand-in for Tencent's image loader SDK under its Glide package name (com.tencent.image.glide),
// which is not published: the same loader as com.tencent.image.loader.ImageLoader.
package com.tencent.image.glide;

public class ImageLoader extends com.tencent.image.loader.ImageLoader {
}
