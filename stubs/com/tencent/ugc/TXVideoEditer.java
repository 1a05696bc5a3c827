// Stand-in for the video editor of Tencent's UGC video SDK (com.tencent.ugc), which is not
// published. A plain stand-in: it previews no picture, but a started play tells the first-frame
// delegates that it has really started and reports its position (in microseconds) every 100 ms
// of the main looper's clock until paused, stopped or at its end; generate copies the source's tracks within
// the cut range to the output through android.media.MediaExtractor and MediaMuxer (no effects
// are rendered), hands each frame of the range (read through MediaMetadataRetriever into a GL
// texture) to the generate process listener, and reports completion on the main thread; process
// reports completion at once.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Plays only a clock, never a picture, and generates by copying the source's tracks within the cut
 * range, so the filter, music, watermark, repeat and reverse set here never reach the output,
 * unlike the SDK, which renders them.
 */
public class TXVideoEditer {
    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    public interface TXVideoCustomProcessListener {
        int onTextureCustomProcess(int texture, int width, int height, long timestampUs);

        void onTextureDestroyed();
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    public interface TXVideoPlayRealStartedDelegate {
        void onPlayRealStarted();
    }

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int timeMs);

        void onPreviewFinished();

        void onError(Exception e);
    }

    public interface TXVideoProcessListener {
        void onProcessProgress(float progress);

        void onProcessComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXVideoGenerateListener generateListener;
    private TXVideoProcessListener processListener;
    private TXVideoCustomProcessListener generateProcessListener;
    private String videoPath;
    private long cutFromUs;
    private long cutToUs = Long.MAX_VALUE;
    private final List<TXVideoPlayRealStartedDelegate> firstFrameDelegates = new java.util.ArrayList<>();
    private TXVideoPreviewListener previewListener;
    private long playMs;
    private long playEndMs;
    private final Runnable playTick = new Runnable() {
        @Override
        public void run() {
            playMs = Math.min(playMs + 100, playEndMs);
            if (previewListener != null) {
                previewListener.onPreviewProgress((int) (playMs * 1000));
            }
            if (playMs < playEndMs) {
                mainHandler.postDelayed(this, 100);
            } else if (previewListener != null) {
                previewListener.onPreviewFinished();
            }
        }
    };

    public TXVideoEditer(Context context) {
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    /**
     * Draws nothing in this stub, unlike the SDK, which renders the preview into param.videoView.
     */
    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
    }

    public void resetPreview(TXVideoEditConstants.TXPreviewParam param) {
    }

    public void setRenderMode(int mode) {
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        previewListener = listener;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        generateListener = listener;
    }

    public void setVideoProcessListener(TXVideoProcessListener listener) {
        processListener = listener;
    }

    public void setThumbnail(TXVideoEditConstants.TXThumbnail thumbnail) {
    }

    public void setThumbnailListener(TXThumbnailListener listener) {
    }

    public void setGenerateVideoProcessListener(TXVideoCustomProcessListener listener) {
        generateProcessListener = listener;
    }

    public void setPreviewVideoProcessListener(TXVideoCustomProcessListener listener) {
    }

    public void addFirstFrameDelegate(TXVideoPlayRealStartedDelegate delegate) {
        firstFrameDelegates.add(delegate);
    }

    public void removeFirstFrameDelegate(TXVideoPlayRealStartedDelegate delegate) {
        firstFrameDelegates.remove(delegate);
    }

    public void clearFirstFrameDelegate() {
        firstFrameDelegates.clear();
    }

    public void startPlayFromTime(long startTimeMs, long endTimeMs) {
        playMs = startTimeMs;
        playEndMs = endTimeMs;
        resumePlay();
        for (TXVideoPlayRealStartedDelegate delegate : new java.util.ArrayList<>(firstFrameDelegates)) {
            delegate.onPlayRealStarted();
        }
    }

    public void previewAtTime(long timeMs) {
        playMs = timeMs;
    }

    public void pausePlay() {
        mainHandler.removeCallbacks(playTick);
    }

    public void resumePlay() {
        mainHandler.removeCallbacks(playTick);
        mainHandler.postDelayed(playTick, 100);
    }

    public void stopPlay() {
        mainHandler.removeCallbacks(playTick);
    }

    public void setBgColor(float red, float green, float blue) {
    }

    /**
     * Ignored here, whereas the SDK mixes this music into the preview and the output.
     */
    public void setBGM(String path) {
    }

    public void setBGMLoop(boolean loop) {
    }

    public void setBGMStartTime(long startTimeMs, long endTimeMs) {
    }

    public void setBGMVolume(float volume) {
    }

    public void setVideoVolume(float volume) {
    }

    public void setVoice(String path) {
    }

    public void setVoiceVolume(float volume) {
    }

    /**
     * Ignored here, unlike the SDK, which applies the bitmap as a filter to the preview and the
     * output.
     */
    public void setFilter(Bitmap bitmap) {
    }

    public void setWaterMark(Bitmap bitmap, TXVideoEditConstants.TXRect rect) {
    }

    public void setRepeatPlay(List<TXVideoEditConstants.TXRepeat> repeats) {
    }

    public void setReverse(boolean reverse) {
    }

    public void setCutFromTime(long startTimeMs, long endTimeMs) {
        cutFromUs = startTimeMs * 1000;
        cutToUs = endTimeMs > startTimeMs ? endTimeMs * 1000 : Long.MAX_VALUE;
    }

    public void setVideoBitrate(int bitrate) {
    }

    /**
     * The resolution and fastMode are ignored, and the output keeps the source's encoded streams
     * as they are, while the SDK encodes the result at the chosen resolution.
     */
    public void generateVideo(int resolution, final String outputPath, boolean fastMode) {
        final TXVideoGenerateListener listener = generateListener;
        final String source = videoPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
                try {
                    copyTracks(source, outputPath);
                    renderFrames(source);
                    result.retCode = TXVideoEditConstants.GENERATE_RESULT_OK;
                } catch (Exception e) {
                    result.retCode = TXVideoEditConstants.GENERATE_RESULT_FAILED;
                    result.descMsg = String.valueOf(e);
                }
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGenerateProgress(1f);
                            listener.onGenerateComplete(result);
                        }
                    });
                }
            }
        }, "TXVideoEditer-generate").start();
    }

    /** Copies every track's samples within the cut range from source to target. */
    private void copyTracks(String source, String target) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source);
            int count = extractor.getTrackCount();
            if (count == 0) {
                throw new IllegalArgumentException("no tracks in " + source);
            }
            muxer = new MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[count];
            int maxSize = 1 << 16;
            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    maxSize = Math.max(maxSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                tracks[i] = muxer.addTrack(format);
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(maxSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // one track at a time, from its start
            for (int i = 0; i < count; i++) {
                extractor.selectTrack(i);
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    long time = extractor.getSampleTime();
                    if (time >= cutFromUs && time <= cutToUs) {
                        info.set(0, size, time - cutFromUs, extractor.getSampleFlags());
                        muxer.writeSampleData(tracks[i], buffer, info);
                    }
                    if (!extractor.advance()) {
                        break;
                    }
                }
                extractor.unselectTrack(i);
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    /** Hands the range's frames, 30 a second, one by one in a texture to the generate listener. */
    private void renderFrames(String source) throws Exception {
        TXVideoCustomProcessListener listener = generateProcessListener;
        if (listener == null) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source);
            long durationUs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int[] texture = new int[1];
            GLES20.glGenTextures(1, texture, 0);
            for (long time = cutFromUs; time < Math.min(durationUs, cutToUs); time += 1000000 / 30) {
                Bitmap frame = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
                if (frame != null) {
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frame, 0);
                }
                listener.onTextureCustomProcess(texture[0], width, height, time - cutFromUs);
            }
            GLES20.glDeleteTextures(1, texture, 0);
            listener.onTextureDestroyed();
        } finally {
            retriever.release();
        }
    }

    /**
     * Reports success at once, with no thumbnails and no work on the video, unlike the SDK, which
     * processes the video first.
     */
    public void processVideo() {
        final TXVideoProcessListener listener = processListener;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
                    result.retCode = TXVideoEditConstants.GENERATE_RESULT_OK;
                    listener.onProcessProgress(1f);
                    listener.onProcessComplete(result);
                }
            });
        }
    }

    /**
     * Stops nothing here, so a running generate still ends and reports, whereas the SDK's cancel
     * stops it.
     */
    public void cancel() {
    }

    public void release() {
        mainHandler.removeCallbacks(playTick);
        generateListener = null;
        processListener = null;
    }
}
