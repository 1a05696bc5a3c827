/*
 * Renders lyric lines into a video-sized ARGB bitmap on the CPU each frame, uploads it to a GL
 * texture and returns a sticker filter that lays that texture over the frame. The lyric list comes
 * through the params map, both at init and on each update. createFilter finds the line playing
 * now, draws each style's line with keyframe-interpolated values, runs the drawOver and
 * stickerScale hooks for subclasses, then uploads. onInit must run on the GL thread before
 * createFilter, since it creates the texture the filter samples; releaseResources deletes it.
 */
package com.tencent.xffects.effects.actions.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;
import com.tencent.xffects.effects.actions.BaseAction;
import com.tencent.xffects.effects.filters.StickerFilter;
import com.tencent.xffects.model.Lyric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Writes the lyrics ("lyrics" param, a list of Lyric) over the video: each style draws the line
 * style.index after the current one, animated by its keyframes (font size, scale, colour,
 * position), into a sticker laid over the whole frame. Without styles the current line is drawn
 * white near the bottom.
 */
public class LyricTextAction extends BaseAction {
    /**
     * Measured in hundredths of the frame's shorter side, as drawLine applies it.
     */
    private static final float DEFAULT_FONT_SIZE = 4;
    /**
     * Subclasses fill this at init from their own config lists, but only while it is still empty.
     */
    protected final List<TextLineParams> lineStyles = new ArrayList<>();
    private final StickerFilter filter = new StickerFilter();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Lyric> lyrics;
    /**
     * Allocated on the first frame that has a lyric and reused for every later frame until
     * release.
     */
    private Bitmap canvasBitmap;
    private int textureId;

    public void addStyle(TextLineParams params) {
        if (params != null) {
            lineStyles.add(params);
        }
    }

    @Override
    protected BaseAction createCopy() {
        LyricTextAction result = new LyricTextAction();
        copyTo(result);
        return result;
    }

    /** Copies this action's own settings into a new instance of the subclass. */
    protected void copyTo(LyricTextAction copy) {
        // The TextLineParams objects are shared, not duplicated, so a change to one style shows in
        // every copy.
        copy.lineStyles.addAll(lineStyles);
    }

    @SuppressWarnings("unchecked")
    private void readLyrics(Map<String, Object> params) {
        // The list is replaced only when the key is present, so an update without "lyrics" keeps
        // the previous list.
        if (params.containsKey("lyrics")) {
            lyrics = (List<Lyric>) params.get("lyrics");
        }
    }

    @Override
    public void updateParams(Map<String, Object> params) {
        super.updateParams(params);
        readLyrics(params);
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        readLyrics(params);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        filter.ApplyGLSLFilter();
        // The lyric texture is bound on unit 1. Its pixels are uploaded each frame in
        // createFilter.
        filter.addParam(new Param.TextureParam("inputImageTexture2", textureId, GLES20.GL_TEXTURE1));
    }

    @Override
    protected BaseFilter createFilter(int texId, long firstStartTime, long playTime, long frameTime) {
        int current = findLyric(playTime);
        // Returning null means no sticker this frame: either no lyric is playing or the video size
        // is not yet known.
        if (current < 0 || videoWidth <= 0 || videoHeight <= 0) {
            return null;
        }
        if (canvasBitmap == null) {
            canvasBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
        }
        // The bitmap is reused, so it must be cleared every frame.
        canvasBitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(canvasBitmap);
        Lyric lyric = lyrics.get(current);
        // Keyframe times count seconds from the current lyric's begin. For example, play time
        // 12500 ms in a lyric starting at 11000 ms gives 1.5.
        float seconds = (playTime - lyric.begin) / 1000f;
        if (lineStyles.isEmpty()) {
            drawLine(canvas, lyric.text, null, seconds);
        }
        for (TextLineParams style : lineStyles) {
            // style.index is relative to the current line, so 1 draws the next line. Indices
            // before the first or past the last line are skipped. Every style uses the current
            // lyric's seconds.
            int index = current + style.index;
            if (index >= 0 && index < lyrics.size()) {
                drawLine(canvas, lyrics.get(index).text, style, seconds);
            }
        }
        drawOver(canvas, lyric, playTime);
        // The texture is bound before the upload so that texImage2D fills it. This needs the
        // thread that owns the GL context.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, canvasBitmap, 0);
        float scale = stickerScale(seconds);
        // With scale 0.8 the values are 0.1, 0.1, 0.8, 0.8. The default scale of 1 gives 0, 0, 1,
        // 1.
        filter.setStickerRect((1 - scale) / 2, (1 - scale) / 2, scale, scale);
        return filter;
    }

    /** Index of the lyric playing at time (begin inclusive, next begin exclusive), or -1. */
    private int findLyric(long time) {
        // Linear scan: the first matching entry wins and null entries are skipped.
        if (lyrics == null) {
            return -1;
        }
        for (int i = 0; i < lyrics.size(); i++) {
            Lyric lyric = lyrics.get(i);
            if (lyric != null && time >= lyric.begin && time < lyric.nextBegin) {
                return i;
            }
        }
        return -1;
    }

    /** Size of the whole sticker (1 = the frame) at the given seconds into the lyric. */
    protected float stickerScale(float seconds) {
        return 1;
    }

    /** Drawn after the lines, over them; nothing here. */
    protected void drawOver(Canvas canvas, Lyric lyric, long time) {
    }

    private void drawLine(Canvas canvas, String text, TextLineParams style, float seconds) {
        if (text == null) {
            return;
        }
        float fontSize = DEFAULT_FONT_SIZE;
        float scale = 1;
        // These defaults apply when there is no style or no keyframe has started: white, opaque,
        // centred horizontally at 80% of the height.
        float[] color = {255, 255, 255, 1};
        float x = 0.5f;
        float y = 0.8f;
        if (style != null) {
            // Each started keyframe overwrites every value, so the last started keyframe in list
            // order wins. A finished keyframe holds its end values.
            for (Keyframe k : style.keyframes) {
                if (seconds < k.begin) {
                    continue;
                }
                // Example: with begin 1 and end 3, 1.5 seconds gives p = 0.25, and p stays at 1
                // after 3 seconds. A keyframe whose end is not after its begin jumps straight to
                // its end values.
                float p = k.end > k.begin ? Math.min(1, (seconds - k.begin) / (k.end - k.begin)) : 1;
                fontSize = k.beginFontSize + (k.endFontSize - k.beginFontSize) * p;
                scale = k.beginScale + (k.endScale - k.beginScale) * p;
                for (int i = 0; i < 4; i++) {
                    color[i] = k.beginColor[i] + (k.endColor[i] - k.beginColor[i]) * p;
                }
                x = k.beginPosition[0] + (k.endPosition[0] - k.beginPosition[0]) * p;
                y = k.beginPosition[1] + (k.endPosition[1] - k.beginPosition[1]) * p;
            }
        }
        // font sizes are in hundredths of the frame's shorter side
        paint.setTextSize(fontSize * scale * Math.min(videoWidth, videoHeight) / 100f);
        // Colour channels are already 0-255 and only alpha is 0-1, so only alpha is multiplied by
        // 255.
        paint.setColor(Color.argb(Math.round(color[3] * 255), Math.round(color[0]), Math.round(color[1]), Math.round(color[2])));
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is centred horizontally on x, and y is its baseline.
        canvas.drawText(text, x * videoWidth, y * videoHeight, paint);
    }

    @Override
    protected void detachFilter() {
        filter.setNextFilter(null, null);
    }

    @Override
    protected void releaseResources() {
        filter.ClearGLSL();
        // Deletes the texture generated in onInit.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        if (canvasBitmap != null) {
            canvasBitmap.recycle();
            canvasBitmap = null;
        }
    }
}
