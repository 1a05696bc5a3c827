/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.liteav.videoediter.audio;

public class WebApm {
}
