package com.tencent.ibg.tcutils.util;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in Java with a horizontal and a vertical box pass of the given radius.
 */
public class BitmapBlur {

    /**
     * With canReuseInBitmap the (mutable) source is blurred in place; otherwise a copy is. A radius
     * below 1 gives the bitmap unchanged; a null bitmap gives null.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (sentBitmap == null) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1 || bitmap == null) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxPass(pix, tmp, w, h, radius, 1, w);
        boxPass(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each line of len pixels (step apart) over [i - r, i + r], clamped at the edges;
     * lines start lineStep apart.
     */
    private static void boxPass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
