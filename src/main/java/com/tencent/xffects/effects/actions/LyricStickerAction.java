/*
 * Renders the current lyric line as a text bitmap and overlays it near the bottom of the video.
 * setLyrics parses a QRC or LRC file into sentences and resets the render state. On each frame,
 * getFilter offsets the time and finds the sentence covering it. It asks LyricRenderer for a new
 * bitmap when an update is needed, uploads the bitmap into the texture created in onInit, and
 * centres it horizontally at a vertical position that depends on orientation. If the action is
 * paused, or the lines, renderer or parser are missing, getFilter returns null.
 */
package com.tencent.xffects.effects.actions;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextUtils;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;
import com.tencent.view.GlDebug;
import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.effects.actions.lyric.LyricRenderer;
import com.tencent.xffects.effects.filters.StickerFilter;
import com.tencent.xffects.effects.filters.lyric.LrcParser;
import com.tencent.xffects.effects.filters.lyric.QrcParser;
import com.tencent.xffects.effects.filters.lyric.model.LyricSentence;
import com.tencent.xffects.effects.filters.lyric.model.Lyric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

// 歌词贴纸效果
public class LyricStickerAction extends BaseAction {
    /**
     * Read once when the class loads; used to scale the rendered text relative to the device
     * screen.
     */
    private final static float screenWidth = (float) AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
    private final static float screenHeight = (float) AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
    private List<LyricSentence> lyricLines;
    private Map<LyricSentence, Bitmap> bitmapCache = new HashMap<>();
    private StickerFilter textFilter = new StickerFilter();
    private int textureId;
    /**
     * Added to each frame time before the lookup; nothing here changes it from 0.
     */
    private long timeOffset = 0;
    private String lyricPath;
    private String lyricType;
    private Typeface typeface;
    private boolean paused = false;
    private float scale2 = 1.0F;
    /**
     * Kept across frames, so findActiveLine keeps returning the last matched sentence while no
     * sentence covers the current time.
     */
    private LyricSentence currentLine = null;

    private LyricRenderer lyricRenderer = null;
    private Lyric lyricParser = null;
    private Bitmap lastBitmap = null;

    public void setLyrics(String lyricPath, String lyricType) {
        this.lyricPath = lyricPath;
        this.lyricType = lyricType;
        // An empty or unknown type yields a null parser, and lyricLines then keeps whatever an
        // earlier call set.
        this.lyricParser = parseLyrics(lyricPath, lyricType);
        if (this.lyricParser != null) {
            lyricLines = lyricParser.getLines();
        }
        this.lyricRenderer = new LyricRenderer();
        bitmapCache.clear();
        this.currentLine = null;
        this.lastBitmap = null;
        this.paused = false;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    protected BaseAction createCopy() {
        LyricStickerAction result = new LyricStickerAction();

        // Re-parses from the stored path and type instead of sharing parsed objects; the typeface
        // reference is shared.
        result.setLyrics(lyricPath, lyricType);
        result.setTypeface(typeface);
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        int textures[] = new int[1];
        GLES20.glGenTextures(textures.length, textures, 0);
        this.textureId = textures[0];
        textFilter.addParam(new Param.TextureParam("inputImageTexture2", textureId, GLES20.GL_TEXTURE1));
        textFilter.ApplyGLSLFilter(false, 0.0F, 0.0F);
    }

    private void uploadBitmap(Bitmap bitmap) {
        // Skips null or recycled bitmaps, since texImage2D cannot read a recycled bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            GLES20.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

            GlDebug.checkError("writeStickerTextTexture");
        }
    }

    @Override
    public BaseFilter getFilter(int srcTexId, long currentTime) {

        if (paused) {
            return null;
        }
        if (this.lyricLines == null || this.lyricLines.isEmpty()) {
            return null;
        }
        if (lyricRenderer == null) {
            return null;
        }
        if (lyricParser == null) {
            return null;
        }
        // The lookup time is the frame time shifted by timeOffset.
        long timeStamp = timeOffset + currentTime;
        // 查找当前时间的歌词行
        final LyricSentence line = findActiveLine(timeStamp);
        if (line == null) {
            return null;
        }
        // 计算缩放比例
        if (this.videoHeight <= this.videoWidth) {
            // Scales by the video's longer side against the screen; e.g. a 1080-px-wide landscape
            // video on a 720-px-wide screen gives scale 1.5.
            this.scale2 = videoWidth / screenWidth;
        } else {
            this.scale2 = videoHeight / screenHeight;
        }

        // 设置参数
        lyricRenderer.setTypeface(typeface);
        lyricRenderer.setFontSizeStep(18);
        lyricRenderer.setScale(scale2);
        lyricRenderer.setLyricType(lyricType);

        // Re-renders only when the renderer reports a change for this line and time, or when there
        // is no bitmap yet.
        if (lyricRenderer.needsUpdate(line, timeStamp) || lastBitmap == null) {
            lastBitmap = lyricRenderer.renderBitmap(lyricParser, videoWidth, line, timeStamp);
        }

        Bitmap bitmap = lastBitmap;
        if (bitmap == null) {
            return null;
        }

        // w / videoWidth is the sticker width as a fraction of the frame; e.g. a 540-px bitmap on
        // a 1080-px video gives width 0.5 and left edge (1 - 0.5) / 2 = 0.25, centring it.
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // Landscape frames (height not above width) and portrait frames use different fixed top
        // offsets.
        if (videoHeight <= videoWidth) {
            this.textFilter.setStickerRect((1 - w / videoWidth) / 2, 0.81409293F, w / videoWidth, h / videoHeight);
        } else {
            this.textFilter.setStickerRect((1 - w / videoWidth) / 2, 0.6041667F, w / videoWidth, h / videoHeight);
        }
        this.textFilter.setMixRate(1.0f);
        // Uploaded on every frame, even when the same bitmap was reused.
        uploadBitmap(bitmap);
        bitmap.recycle();

        return this.textFilter;
    }

    /**
     * 查找当前时间的歌词行
     */
    private LyricSentence findActiveLine(long timeMs) {
        // Scans every line without stopping, so when ranges overlap the last covering sentence in
        // list order wins; both ends of each range count as covered.
        for (LyricSentence line : lyricLines) {
            if (line.startTime <= timeMs && line.startTime + line.duration >= timeMs) {
                currentLine = line;
            }
        }
        return currentLine;
    }

    @Override
    protected void detachFilter() {
        textFilter.setNextFilter(null, null);
    }

    @Override
    protected void releaseResources() {
        int textures[] = new int[]{textureId};
        GLES20.glDeleteTextures(textures.length, textures, 0);
        textFilter.ClearGLSL();

        lastBitmap = null;
        System.gc();
    }

    /**
     * 解析歌词文件
     */
    private Lyric parseLyrics(String lyricPath, String lyricType) {
        Lyric parser = null;
        if (!TextUtils.isEmpty(lyricType)) {
            // The type match ignores case; any type other than the two handled leaves the parser
            // null.
            if (TextUtils.equals(lyricType.toUpperCase(), "QRC")) {
                parser = new QrcParser(lyricPath).build();
            } else if (TextUtils.equals(lyricType.toUpperCase(), "LRC")) {
                parser = new LrcParser(lyricPath).build();
            }
        }

        return parser;
    }
}
