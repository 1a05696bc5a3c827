/*
 * Declares the callbacks a config update flow reports to. Modules register under a bid, check
 * results arrive per module key with a version and either a download URL plus signature or inline
 * JSON, and each task ends in an error or a completion. The observer also answers path and
 * signature lookups keyed by module type and bid.
 */
package com.tencent.ibg.voov.livecore.helper.ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a NinePatchDrawable from a decoded bitmap: a compiled nine-patch keeps its chunk; a raw
 * .9 image (decoded from a file, with the 1-pixel black marker border) gets its stretch and
 * padding areas read from the border, which is then cut off. A null bitmap gives null.
 */
public class BitmapType {

    /**
     * Written as the color entry of every region, the value the nine-patch format uses for a
     * region that is not one solid color.
     */
    private static final int NO_COLOR = 0x00000001;

    public static NinePatchDrawable getNinePatchDrawable(Resources res, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(res, bitmap, chunk, new Rect(), name);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A bitmap this small cannot hold a border around content, so it is used whole, with
        // single spans covering the full width and height.
        if (w < 3 || h < 3) {
            return new NinePatchDrawable(res, bitmap, plainChunk(w, h), new Rect(), name);
        }
        // The top row gives horizontal stretch divs and the left column vertical ones. The bottom
        // row and right column give horizontal and vertical padding.
        List<Integer> xDivs = markers(bitmap, true, 0, w);
        List<Integer> yDivs = markers(bitmap, false, 0, h);
        List<Integer> xPad = markers(bitmap, true, h - 1, w);
        List<Integer> yPad = markers(bitmap, false, w - 1, h);
        // The content is the bitmap minus its 1-pixel border, so it is w-2 by h-2.
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, w - 2, h - 2);
        // Padding comes from the first and last padding markers. For example, w = 12 gives a
        // content width of 10, and xPad [2,7] gives left 2 and right 10-7 = 3.
        Rect padding = new Rect(
                xPad.isEmpty() ? 0 : xPad.get(0), yPad.isEmpty() ? 0 : yPad.get(0),
                xPad.isEmpty() ? 0 : (w - 2) - xPad.get(xPad.size() - 1),
                yPad.isEmpty() ? 0 : (h - 2) - yPad.get(yPad.size() - 1));
        // With no stretch markers, the whole content width stretches.
        if (xDivs.isEmpty()) {
            xDivs.add(0);
            xDivs.add(w - 2);
        }
        if (yDivs.isEmpty()) {
            yDivs.add(0);
            yDivs.add(h - 2);
        }
        return new NinePatchDrawable(res, content, chunk(xDivs, yDivs, padding), padding, name);
    }

    /**
     * Start and end (exclusive) of each black run along the top/bottom row (horizontal) or the
     * left/right column, in content coordinates.
     */
    private static List<Integer> markers(Bitmap bitmap, boolean horizontal, int line, int length) {
        List<Integer> divs = new ArrayList<>();
        boolean inside = false;
        // Corner pixels 0 and length-1 are skipped, and i-1 converts to content coordinates. For
        // example, black at i = 3..5 adds 2 at i = 3 and 5 at i = 6, giving [2,5].
        for (int i = 1; i < length - 1; i++) {
            int px = horizontal ? bitmap.getPixel(i, line) : bitmap.getPixel(line, i);
            // Only fully opaque pure black counts as a marker.
            boolean black = Color.alpha(px) == 255 && Color.red(px) == 0 && Color.green(px) == 0 && Color.blue(px) == 0;
            if (black != inside) {
                divs.add(i - 1);
                inside = black;
            }
        }
        // A run reaching the last interior pixel is closed at the content length.
        if (inside) {
            divs.add(length - 2);
        }
        return divs;
    }

    private static byte[] plainChunk(int w, int h) {
        List<Integer> x = new ArrayList<>();
        x.add(0);
        x.add(w);
        List<Integer> y = new ArrayList<>();
        y.add(0);
        y.add(h);
        return chunk(x, y, new Rect());
    }

    /** The serialized Res_png_9patch layout that NinePatch reads. */
    private static byte[] chunk(List<Integer> xDivs, List<Integer> yDivs, Rect padding) {
        // One color entry per region, where n divs split an axis into n+1 spans.
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        // The 32-byte header holds four count bytes plus seven ints, and the buffer uses native
        // byte order.
        ByteBuffer buf = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors)).order(ByteOrder.nativeOrder());
        buf.put((byte) 1);
        buf.put((byte) xDivs.size());
        buf.put((byte) yDivs.size());
        buf.put((byte) colors);
        buf.putInt(0);
        buf.putInt(0);
        // The padding ints are ordered left, right, top, bottom, unlike the Rect constructor's
        // left, top, right, bottom.
        buf.putInt(padding.left);
        buf.putInt(padding.right);
        buf.putInt(padding.top);
        buf.putInt(padding.bottom);
        buf.putInt(0);
        for (int x : xDivs) {
            buf.putInt(x);
        }
        for (int y : yDivs) {
            buf.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            buf.putInt(NO_COLOR);
        }
        return buf.array();
    }
}
