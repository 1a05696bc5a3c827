/*
 * Grabs one cover frame from a rendered video texture and writes it next to the output video as a
 * JPEG thumbnail. Callers set the cover size and target time, then call extractCover for each
 * frame. The first frame past the target is turned into a Bitmap through OpenGlUtils and kept.
 * saveCoverThumbnail later encodes that kept Bitmap, so it returns null until a cover has been
 * captured or supplied through setCoverSelectBitmap.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import android.graphics.Bitmap;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.business.shortvideo.edit.logic.opengl.OpenGlUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CoverSelector {

    /**
     * 选取的封面的时间戳
     */
    private long coverSelectPtsMs = 500;
    /**
     * 封面宽
     */
    private int coverWidth;
    /**
     * 封面高
     */
    private int coverHeight;
    /**
     * 封面截取 Bitmap
     */
    private Bitmap coverSelectBitmap;
    /**
     * 是否打印日志
     */
    private boolean logEnabled = false;

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverSelectPtsMs(long coverSelectPtsMs) {
        this.coverSelectPtsMs = coverSelectPtsMs;
    }

    /**
     * Passing null clears the held cover, so the next qualifying extractCover call captures again.
     * A non-null Bitmap replaces any capture and blocks further ones.
     */
    public void setCoverSelectBitmap(Bitmap coverSelectBitmap) {
        this.coverSelectBitmap = coverSelectBitmap;
        Logger.debug("SHORT_VIDEO_EDIT", "clearCoverSelectBitmap " + coverSelectBitmap);
    }

    public void extractCover(int textureID, long currentPtsMs) {
        if (logEnabled) {
            Logger.verbose(
                    "SHORT_VIDEO_EDIT", new Object[]{"extractCover textureID = " + textureID + " , currentPtsMs = " + currentPtsMs +
                    " , mCoverSelectBitmap = " + coverSelectBitmap +
                    " , mCoverSelectPtsMs = " + coverSelectPtsMs + " , mCoverWidth = " + coverWidth +
                    " , mCoverHeight = " + coverHeight});
        }
        // Captures at most once. With a target of 500 and frames at 480 and 520, the 480 frame
        // fails the time test and the 520 frame is read at coverWidth x coverHeight. Later frames
        // are skipped because the Bitmap is now set. Width and height stay 0 unless they are set
        // first.
        if (coverSelectBitmap == null && coverSelectPtsMs < currentPtsMs) {
            coverSelectBitmap = OpenGlUtils.textureToBitmap(textureID, coverWidth, coverHeight);
            Logger.info(
                    "SHORT_VIDEO_EDIT", "extractCover succ textureID = " + textureID + " , currentPtsMs = " + currentPtsMs +
                    " , mCoverSelectBitmap = " + coverSelectBitmap +
                    " , mCoverSelectPtsMs = " + coverSelectPtsMs + " , mCoverWidth = " + coverWidth +
                    " , mCoverHeight = " + coverHeight);
        }
    }

    public String saveCoverThumbnail(String outputVideo) {
        String coverPath;
        if (outputVideo != null && coverSelectBitmap != null) {
            int index = outputVideo.lastIndexOf(".");
            String preVideo;

            if (index != -1) {
                preVideo = outputVideo.substring(0, outputVideo.lastIndexOf("."));
            } else {
                preVideo = outputVideo;
            }

            // The suffix is appended right where the extension was cut, so "/v/out.mp4" becomes
            // "/v/outthumbnail.jpg". A string with no dot keeps its full text.
            File coverFile = new File(preVideo + "thumbnail.jpg");
            if (coverFile.exists()) {
                coverFile.delete();
            }
            // Exceptions are printed and not rethrown, and the absolute path below is still
            // returned.
            try {
                FileOutputStream out = new FileOutputStream(coverFile);
                try {
                    coverSelectBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            coverPath = coverFile.getAbsolutePath();
        } else {
            Logger.wtf(
                    "SHORT_VIDEO_EDIT", "getCoverFilePath videoPath = " + outputVideo + " , mCoverSelectBitmap = " + coverSelectBitmap);
            coverPath = null;
        }
        return coverPath;
    }

}
