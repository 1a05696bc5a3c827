/*
 * Computes the encoder output size from a source size and a resolution preset. Presets 0 to 3
 * bound the size by 640x360, 640x480, 960x544 and 1280x720 in either orientation. A source that
 * already fits keeps its size, and a larger one is scaled to fit with its aspect ratio kept. Any
 * other preset keeps the source size. Positive sizes always come out even, while a non-positive
 * width or height is returned unchanged with a warning.
 */
package com.tencent.liteav.utils;

import com.tencent.liteav.basic.log.TXCLog;

/**
 *
 * 逻辑分辨率换算器
 * 即输出的编码目标尺寸
 */

public class TargetSizeCalculator {

    /**
     * Returns {width, height}; videoResolution picks the box, and width and height are the source
     * dimensions.
     */
    public static int[] computeTargetSize(int videoResolution, int width, int height) {
        int targetWidth;
        int targetHeight;
        if (width > 0 && height > 0) {
            // Float ratio of width to height, used both to scale and to derive the second side
            // back from the first.
            float mPreviewAspectRatio = width * 1.f / height;
            int longSide;
            int shortSide;
            if (videoResolution == 0) {
                longSide = 640;
                shortSide = 360;
                //处理宽或高小于目标尺寸的视频，直接使用原尺寸编码
                if ((width <= longSide && height <= shortSide) || (width <= shortSide && height <= longSide)) {
                    // Adding 1 and clearing the low bit rounds an odd size up and keeps an even
                    // one: 351x287 becomes 352x288.
                    targetWidth = ((width + 1) >> 1) << 1;
                    targetHeight = ((height + 1) >> 1) << 1;
                    TXCLog.d("GlUtil", "target size: " + width + "*" + height);
                    return new int[]{targetWidth, targetHeight};
                } else {
                    //处理其他需要进行长宽约束的视频，按照大边等比例小边约束的方式压缩
                    if (width >= height) {
                        // Landscape: the width is set so the height would equal the short side,
                        // capped at the long side, then the height is derived. Example 2000x1000:
                        // 360 * 2.0 = 720, capped to 640, height 640 / 2.0 = 320, giving 640x320.
                        targetWidth = (int) (shortSide * mPreviewAspectRatio);
                        if (targetWidth >= longSide) {
                            targetWidth = longSide;
                        }
                        targetHeight = (int) (targetWidth / mPreviewAspectRatio);
                    } else {
                        // Portrait: the width is set so the height would equal the long side,
                        // capped at the short side. Example 1000x2000: 640 * 0.5 = 320, below 360,
                        // height 320 / 0.5 = 640, giving 320x640.
                        targetWidth = (int) (longSide * mPreviewAspectRatio);
                        if (targetWidth >= shortSide) {
                            targetWidth = shortSide;
                        }
                        targetHeight = (int) (targetWidth / mPreviewAspectRatio);
                    }
                }
            } else if (videoResolution == 1) {
                longSide = 640;
                shortSide = 480;
                //处理宽或高小于目标尺寸的视频，直接使用原尺寸编码
                if ((width <= longSide && height <= shortSide) || (width <= shortSide && height <= longSide)) {
                    targetWidth = ((width + 1) >> 1) << 1;
                    targetHeight = ((height + 1) >> 1) << 1;
                    TXCLog.d("GlUtil", "target size: " + width + "*" + height);
                    return new int[]{targetWidth, targetHeight};
                } else {
                    //处理其他需要进行长宽约束的视频，按照大边等比例小边约束的方式压缩
                    if (width >= height) {
                        targetWidth = (int) (shortSide * mPreviewAspectRatio);
                        if (targetWidth >= longSide) {
                            targetWidth = longSide;
                        }
                        targetHeight = (int) (targetWidth / mPreviewAspectRatio);
                    } else {
                        targetWidth = (int) (longSide * mPreviewAspectRatio);
                        if (targetWidth >= shortSide) {
                            targetWidth = shortSide;
                        }
                        targetHeight = (int) (targetWidth / mPreviewAspectRatio);
                    }
                }
            } else if (videoResolution == 2) {
                //处理宽或高小于目标尺寸的视频，直接使用原尺寸编码
                longSide = 960;
                shortSide = 544;
                // Same steps as preset 0 with a 960x544 box.
                if ((width <= longSide && height <= shortSide) || (width <= shortSide && height <= longSide)) {
                    targetWidth = ((width + 1) >> 1) << 1;
                    targetHeight = ((height + 1) >> 1) << 1;
                    TXCLog.d("GlUtil", "target size: " + width + "*" + height);
                    return new int[]{targetWidth, targetHeight};
                } else {
                    //处理其他需要进行长宽约束的视频，按照大边等比例小边约束的方式压缩
                    if (width >= height) {
                        targetWidth = (int) (shortSide * mPreviewAspectRatio);
                        if (targetWidth >= longSide) {
                            targetWidth = longSide;
                        }
                        targetHeight = (int) (targetWidth / mPreviewAspectRatio);
                    } else {
                        targetWidth = (int) (longSide * mPreviewAspectRatio);
                        if (targetWidth >= shortSide) {
                            targetWidth = shortSide;
                        }
                        targetHeight = (int) (targetWidth / mPreviewAspectRatio);
                    }
                }
            } else if (videoResolution == 3) {
                //处理宽或高小于目标尺寸的视频，直接使用原尺寸编码
                longSide = 1280;
                shortSide = 720;
                // Same steps as preset 0 with a 1280x720 box.
                if ((width <= longSide && height <= shortSide) || (width <= shortSide && height <= longSide)) {
                    targetWidth = ((width + 1) >> 1) << 1;
                    targetHeight = ((height + 1) >> 1) << 1;
                    TXCLog.d("GlUtil", "target size: " + width + "*" + height);
                    return new int[]{targetWidth, targetHeight};
                } else {
                    //处理其他需要进行长宽约束的视频，按照大边等比例小边约束的方式压缩
                    if (width >= height) {
                        targetWidth = (int) (shortSide * mPreviewAspectRatio);
                        if (targetWidth >= longSide) {
                            targetWidth = longSide;
                        }
                        targetHeight = (int) (targetWidth / mPreviewAspectRatio);
                    } else {
                        targetWidth = (int) (longSide * mPreviewAspectRatio);
                        if (targetWidth >= shortSide) {
                            targetWidth = shortSide;
                        }
                        targetHeight = (int) (targetWidth / mPreviewAspectRatio);
                    }
                }
            } else {
                // An unknown preset keeps the source size, which is still rounded up to even
                // below.
                targetWidth = width;
                targetHeight = height;
            }

            // The (int) casts above truncate, so an odd result is possible; +1 then clearing the
            // low bit turns 359 into 360 and leaves 360 as 360.
            targetWidth += 1;
            targetHeight += 1;

            // 向上对齐到偶数
            targetWidth = (targetWidth >> 1) << 1;
            targetHeight = (targetHeight >> 1) << 1;
        } else {
            // Non-positive input skips scaling and rounding entirely.
            targetWidth = width;
            targetHeight = height;
            TXCLog.w("GlUtil", "no input size. " + width + "*" + height);
        }
        return new int[]{targetWidth, targetHeight};
    }

}
