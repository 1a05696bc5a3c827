/*
 * Adds an erase pass to the lyric text overlay. After the lines are drawn, one frame of a sorted
 * image sequence is composited over the canvas with DST_OUT, which removes text wherever the frame
 * is opaque. The frame is chosen by how far the play time has moved through the current lyric, so
 * the sequence plays once per line. Frames are decoded at init and recycled on release.
 */
package com.tencent.xffects.effects.actions.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.tencent.xffects.effects.actions.BaseAction;
import com.tencent.xffects.model.Lyric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Lyric text wiped away by a brush (the "text_disappear" element): the frames in the folder at
 * path, in name order, are played over the lyric's time and erase the text where they are opaque.
 */
public class LyricBrushAction extends LyricTextAction {
    public String path;
    private final List<Bitmap> frames = new ArrayList<>();
    private final Paint erasePaint = new Paint();

    @Override
    protected BaseAction createCopy() {
        LyricBrushAction result = new LyricBrushAction();
        result.path = path;
        copyTo(result);
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        super.onInit(params);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // File.list returns null when path is not a readable directory. Then no frames load and
        // drawOver draws nothing.
        String[] names = path == null ? null : new File(path).list();
        if (names != null) {
            // Name order is playback order, so frame names need zero-padded numbers, since frame10
            // sorts before frame2. Files that fail to decode are skipped.
            Arrays.sort(names);
            for (String name : names) {
                Bitmap frame = BitmapFactory.decodeFile(path + File.separator + name);
                if (frame != null) {
                    frames.add(frame);
                }
            }
        }
    }

    @Override
    protected void drawOver(Canvas canvas, Lyric lyric, long time) {
        // A lyric whose nextBegin is not after its begin has no length and would divide by zero
        // below.
        if (frames.isEmpty() || lyric.nextBegin <= lyric.begin) {
            return;
        }
        // Example: begin 1000, nextBegin 3000, 10 frames, time 2500 gives p = 0.75 and index 7. At
        // p of 1 or more, the min keeps the index at the last frame.
        float p = (float) (time - lyric.begin) / (lyric.nextBegin - lyric.begin);
        int index = Math.min(frames.size() - 1, (int) (p * frames.size()));
        // With a null source rect, the whole frame image is stretched over the whole canvas.
        canvas.drawBitmap(frames.get(index), null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), erasePaint);
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        for (Bitmap frame : frames) {
            frame.recycle();
        }
        frames.clear();
    }
}
