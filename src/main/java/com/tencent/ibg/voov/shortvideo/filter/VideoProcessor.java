/*
 * Composites one video frame from several input samples and mixes their audio. For video, the time
 * segments of each sample run through cached transitions that rewrite the sample's texture id; the
 * samples then become render items placed by their layout rects, and the renderer draws them into
 * a single texture. For audio, the samples are mixed by the audio processor and then
 * time-stretched by a lazily created resampler when the tempo is not 1. initialize must be called
 * first because it creates the renderer and the audio processor.
 */
package com.tencent.ibg.voov.shortvideo.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioEditer.audio.BufferUtils;
import com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioEditer.audio.SoundTouchResampler;
import com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioProcessor;
import com.tencent.ibg.voov.shortvideo.effect.TimeSegment;
import com.tencent.ibg.voov.shortvideo.effect.Transition;
import com.tencent.ibg.voov.shortvideo.effect.TransitionFactory;
import com.tencent.ibg.voov.shortvideo.filter.gl.Frame2;
import com.tencent.ibg.voov.shortvideo.filter.gl.Renderer;
import com.tencent.ibg.voov.shortvideo.filter.util.CropRect;
import com.tencent.ibg.voov.shortvideo.log.TLog;
import com.tencent.ibg.voov.shortvideo.resource.AudioSample;
import com.tencent.ibg.voov.shortvideo.resource.RectLayout;
import com.tencent.ibg.voov.shortvideo.resource.VideoSample;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频基础处理
 */

public class VideoProcessor {

    /**
     * ******************** Log和基础变量 ************************
     */
    private final String TAG = VideoProcessor.class.getSimpleName();
    private Context context;
    /**
     * The output size and the canvas size are both passed on to the renderer in configureRenderer.
     */
    private int width;
    private int height;
    private int canvasWidth;
    private int canvasHeight;

    private AudioProcessor audioProcessor;


    /**
     * ******************** 视频画面合成相关变量 ************************
     */
    /**
     * 将所有画面绘制到一张纹理上的模版
     */
    private Renderer renderer;

    /**
     * 特效
     */
    private Map<String, Transition> actions = new HashMap<>();

    /**
     * Playback speed factor, where 1.0 leaves audio untouched; setTempo rejects values at or below
     * zero.
     */
    private float tempo = 1.0f;

    /**
     * Created on the first tempo-adjusted sample and reused after that. Its channel count, rate
     * and tempo stay fixed by that first call until release destroys it.
     */
    private SoundTouchResampler resampler;

    /**
     * Reuses an existing renderer and only reapplies sizes and mode; it reads the size fields, so
     * they must already be set.
     */
    private void configureRenderer(int mode) {
        if (renderer == null) {
            renderer = new Renderer();
        }
        renderer.setSize(width, height);
        renderer.setCanvasSize(canvasWidth, canvasHeight);
        renderer.setMode(mode);
    }

    /**
     * Applies each transition named by a sample's time segments to that sample's texture. The
     * sample's texture id is replaced with the rendered result, so buildRenderItems picks up the
     * processed texture.
     */
    private void prepareActions(List<VideoSample> samples) {
        if (samples == null || samples.size() != 0) {
            for (VideoSample item : samples) {
                List<TimeSegment> timeSegments = item.getAudioSamples();

                if (timeSegments != null) {
                    for (TimeSegment segment : timeSegments) {
                        // Transitions are cached across frames: each is looked up by segment
                        // label, stored under its own name, and started once when it is created.
                        Transition action = actions.get(segment.label);
                        if (action == null) {
                            action = TransitionFactory.createTransition(context, segment.label);
                            action.start();
                            actions.put(action.getName(), action);
                        }

                        // Offset and duration are reset from each segment, so one cached
                        // transition can serve segments with different windows.
                        action.setStartOffset(segment.startTime);
                        action.setDuration(segment.endTime - segment.startTime);

                        List<Frame2> frames = action.renderFrames(item.getTextureId(),
                                item.getTimestamp() / 1000);


                        // Frames are chained: each one draws the sample's current texture at the
                        // size of the layout rect, and its output id becomes the input of the next
                        // frame.
                        for (Frame2 frame : frames) {
                            frame.onOutputSizeChanged(item.getRectLayout().getRect().width(), item.getRectLayout().getRect().height());
                            frame.prepare();
                            int id = frame.drawTexture(item.getTextureId());
                            item.setTextureId(id);
                        }

                    }
                }
            }

        }

    }

    /**
     * Returns null for a null or empty list; otherwise it builds one item per sample in reverse
     * list order, so the last sample comes first.
     */
    private List<RenderItem> buildRenderItems(List<VideoSample> samples) {
        List<RenderItem> renderItems;

        if (samples != null && samples.size() > 0) {
            renderItems = new ArrayList<>();

            for (int i = samples.size() - 1; i >= 0; i--) {
                VideoSample item = samples.get(i);
                RectLayout layout = item.getRectLayout();

                RenderItem ri = new RenderItem();
                ri.width = layout.getRect().width();
                ri.height = layout.getRect().height();
                ri.id = item.getTextureId();
                ri.x = 0;
                ri.zOrder = 0;
                ri.clipRect = new CropRect(0, 0, ri.width, ri.height);
                // The whole source is placed at the rect's left and top with the rect's size. For
                // example, the rect (100, 200)–(400, 600) gives a 300×400 item at (100, 200).
                ri.destRect = new CropRect(layout.getRect().left, layout.getRect().top, ri.width, ri.height);

                renderItems.add(ri);
            }
        } else {
            renderItems = null;
        }

        return renderItems;
    }

    /**
     * When tempo is 1 or there is no audio processor, the sample is returned as is. Otherwise its
     * data is replaced with time-stretched audio and its timestamp is scaled by tempo; the method
     * returns null if the resampler yields nothing.
     */
    private AudioSample applyTempo(AudioSample sample, boolean needProcessAudioData, int channel, int rate) {
        if (tempo != 1.0f && audioProcessor != null) {
            if (resampler == null) {
                resampler = new SoundTouchResampler();
                resampler.setChannelCount(channel);
                resampler.setSampleRate(rate, rate);
                // The resampler tempo is the inverse of the playback tempo; for example, a tempo
                // of 2 gives 0.5.
                resampler.setTempo(100.0f / (tempo * 100.0F));
            }

            ByteBuffer byteBuffer = ByteBuffer.wrap(sample.getData());
            short[] shorts = BufferUtils.getBuffer(byteBuffer,sample.getData().length);
            TLog.d(TAG, "SoundTouchResampler: shorts  = " + shorts.length);
            short[] resultShorts = resampler.resample(shorts);
            if (resultShorts == null) {
                return null;
            }
            short[] tempBuffer = audioProcessor.merge(null, resultShorts);

            // flushBuffer is drained until it returns null, and each chunk is appended so the
            // output holds all the buffered audio.
            while (resultShorts != null) {
                resultShorts = resampler.flushBuffer();

                if (resultShorts != null) {
                    tempBuffer = audioProcessor.merge(tempBuffer, resultShorts);
                }
            }

            if (tempBuffer == null) {
                return null;
            }
            TLog.d(TAG, "SoundTouchResampler: resultShorts  = " + tempBuffer.length);

            ByteBuffer resultBuffer = BufferUtils.wrapBuffer(tempBuffer);

            byte[] resultData = new byte[resultBuffer.remaining()];
            resultBuffer.get(resultData, 0, resultData.length);
            resultBuffer.clear();
            byteBuffer.clear();

            sample.setTimestamp((long) (sample.getTimestamp() * tempo));
            sample.setData(resultData);
        }

        return sample;
    }

    /**
     * A single sample only gets tempo applied. With several samples, each one's shorts go to
     * mixAudio together with the running buffer, and the result overwrites the last sample's data
     * before tempo is applied. The method returns null when there are no samples or nothing was
     * mixed, as happens without an audio processor.
     */
    public AudioSample mixAudioTracks(List<AudioSample> audioSamples, long startTime, boolean needProcessAudioData, int channel, int rate) {
        AudioSample result;
        if (audioSamples == null || audioSamples.size() == 0) {
            result = null;
        } else if (audioSamples != null && audioSamples.size() == 1) {
            result = applyTempo(audioSamples.get(0), needProcessAudioData, channel, rate);
        } else {
            AudioSample old = null;
            short[] allbuffer = null;
            for (int i = 0; i < audioSamples.size(); i++) {
                AudioSample as = audioSamples.get(i);
                old = as;

                ByteBuffer byteBuffer = ByteBuffer.wrap(as.getData());
                short[] shorts = BufferUtils.getBuffer(byteBuffer,as.getData().length);
                if (audioProcessor != null) {
                    allbuffer = audioProcessor.mixAudio(shorts, allbuffer);
                }
                byteBuffer.clear();
            }
            if (allbuffer != null && old != null) {
                ByteBuffer resultBuffer = BufferUtils.wrapBuffer(allbuffer);


                byte[] resultData = new byte[resultBuffer.remaining()];
                resultBuffer.get(resultData, 0, resultData.length);
                resultBuffer.clear();

                old.setData(resultData);
                result = applyTempo(old, needProcessAudioData, channel, rate);
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * Needs a current GL context on the calling thread and a prior initialize call, which creates
     * the renderer. Alpha blending is on while transitions and the composite are drawn, and is
     * switched off before returning.
     */
    public VideoSample processVideo(List<VideoSample> samples, long timeUs) {

        TLog.d(TAG, "processVideoData: size = " + samples.size());

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        prepareActions(samples);

        List<RenderItem> items = buildRenderItems(samples);


        int transId = renderer.render(items);

        VideoSample dest = new VideoSample();
        dest.setTextureId(transId);
        dest.setTimestamp(timeUs);

        GLES20.glDisable(GLES20.GL_BLEND);
        return dest;
    }

    /**
     * The resampler is nulled so that a later tempo change builds a fresh one. Transitions are
     * stopped and the cache is emptied, so they are recreated on next use.
     */
    public void release() {
        if (renderer != null) {
            renderer.release();
        }
        if (resampler != null) {
            resampler.destroy();
            resampler = null;
        }

        if (audioProcessor != null) {
            audioProcessor.release();
        }

        if (actions != null) {
            for (Map.Entry<String, Transition> entry : actions.entrySet()) {
                entry.getValue().stop();
            }
            actions.clear();
        }


    }

    /**
     * Resampling picks this up only before the resampler is created, because its tempo is set once
     * at that point; timestamps always use the current value.
     */
    public void setTempo(float tempo) {
        if (tempo <= 0.0f) return;

        this.tempo = tempo;
    }

    /**
     * Sizes are stored before configureRenderer because it reads them. Calling this again
     * reconfigures the existing renderer but creates a new audio processor.
     */
    public void initialize(Context context, int w, int h, int cvsWidth, int cvsHeight, int mode) {
        height = h;
        width = w;
        canvasWidth = cvsWidth;
        canvasHeight = cvsHeight;
        configureRenderer(mode);
        this.context = context;
        audioProcessor = new AudioProcessor();
    }


}
