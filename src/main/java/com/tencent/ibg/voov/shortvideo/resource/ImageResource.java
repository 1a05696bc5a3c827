package com.tencent.ibg.voov.shortvideo.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES20;

import com.tencent.ibg.voov.shortvideo.filter.util.TextureUtils;
import com.tencent.ibg.voov.shortvideo.util.MediaPathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A still picture shown for the length of its time layout. The picture is decoded, turned
 * upright by its EXIF rotation and uploaded once on the GL thread; it has no sound.
 */
public class ImageResource extends MediaResource {
    private String path;
    private int sourceWidth;
    private int sourceHeight;
    private int rotation;
    private int textureId = -1;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public void setSourceWidth(int sourceWidth) {
        this.sourceWidth = sourceWidth;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }

    public void setSourceHeight(int sourceHeight) {
        this.sourceHeight = sourceHeight;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public void initVideoRender() {
        if (path == null || mRectLayout == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int target = Math.max(mRectLayout.getRect().width(), mRectLayout.getRect().height());
        int sampleSize = 1;
        while (target > 0 && Math.max(sourceWidth, sourceHeight) / (sampleSize * 2) >= target) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        int exif = MediaPathUtils.getExifRotation(new File(path));
        if (exif != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(exif);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        textureId = TextureUtils.createTexture(bitmap, -1, true);
    }

    @Override
    public void initAudio() {
    }

    @Override
    public List<VideoSample> getVideoSample(long timestampUs) {
        if (mTimeLayout == null || mRectLayout == null || textureId == -1) {
            return null;
        }
        long timeMs = timestampUs / 1000;
        if (timeMs < mTimeLayout.getStartTime() || timeMs > mTimeLayout.getStartTime() + mTimeLayout.getDuration()) {
            return null;
        }
        VideoSample sample = new VideoSample();
        sample.setTextureId(textureId);
        sample.setTimestamp(timestampUs);
        sample.setRectLayout(mRectLayout);
        sample.setAudioSamples(getActiveEffect(timeMs));
        List<VideoSample> samples = new ArrayList<>();
        samples.add(sample);
        return samples;
    }

    @Override
    public List<AudioSample> getAudioSample(long requestTimeUs, int requestSize, int requestSampleRate, int requestChannel) {
        return null;
    }

    @Override
    public void release() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }
}
