/*
 * Plays PCM frames through an Android AudioTrack for in-ear monitoring, with a small queue between
 * the producer and a dedicated playback thread. addFrame enqueues frames and starts the thread
 * when needed. The thread peeks at the head frame, and playFrame writes it to the track; the frame
 * is removed only after it is written while the track is playing. ensureTrack creates the track
 * lazily with 16-bit PCM. stop clears the queue, ends the thread and releases the track, so the
 * next frames rebuild both.
 */
package com.tencent.liteav.audio.impl.Record.earback;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioEditer.audio.BufferUtils;
import com.tencent.liteav.basic.log.TXCLog;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingDeque;

public class EarBackAudioTrackRender {
    private static final String TAG = "AudioCenter:EarBackAudioTrackRender";

    private PlayPcmThread     playThread;
    private volatile AudioTrack       audioTrack;
    private LinkedBlockingDeque<PcmFrame> pcmQueue     = new LinkedBlockingDeque<>();
    /**
     * Builds the track up front in the default format; while this track exists, frames in another
     * format are still played with these defaults.
     */
    public EarBackAudioTrackRender() {
        ensureTrack(com.tencent.liteav.basic.audio.AudioDefaults.DEFAULT_CHANNELS,
                com.tencent.liteav.basic.audio.AudioDefaults.DEFAULT_SAMPLE_RATE);
    }

    private volatile PcmFrame currentFrame;
    /**
     * 渲染一帧
     */
    private void playFrame(PcmFrame pcmFrame) {
        // ensureTrack returns true only when building a track failed; the frame then stays at the
        // queue head and the thread retries it on its next pass.
        if (ensureTrack(pcmFrame.getChannels(), pcmFrame.getSampleRate())) {
            return;
        }

        // Writes remaining() bytes starting at the backing array's offset. A buffer with no
        // accessible array makes array() throw outside the try, which ends the playback loop
        // through its catch.
        final byte[] bytes   = pcmFrame.getBuffer().array();
        final int     dataLen = pcmFrame.getBuffer().remaining();
        // An empty frame is dropped so it cannot stay at the queue head forever.
        if (dataLen == 0) {
            pcmQueue.poll();
            return;
        }
        try {
            if (audioTrack != null) {
                // If the track is not playing, the frame stays queued and the loop keeps retrying
                // it until playback state changes.
                if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    audioTrack.write(bytes, pcmFrame.getBuffer().arrayOffset(), dataLen);
                    pcmQueue.remove();
                    if (queueListener != null) {
                        queueListener.onQueueSizeChanged(pcmQueue.size());
                    }
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void addFrame(PcmFrame pcmFrame) {
        // A thread ended by terminate or by an exception is replaced here, so playback resumes
        // with the next frame.
        if (playThread == null || !playThread.isAlive() || playThread.isInterrupted()) {
            playThread = new PlayPcmThread(this);
            playThread.start();
        }

        //添加帧，队列中已有多帧时丢弃
        boolean temp = pcmQueue.size() > 1;
        // Sizes 0 and 1 accept the frame and size 2 rejects it, so a third waiting frame is
        // discarded and latency stays around two frames.
        if (temp) {
            TXCLog.i(TAG, "playPCM : return ; queue size = " + pcmQueue.size());
            return;
        }
        pcmQueue.add(pcmFrame);
        if (queueListener != null) {
            queueListener.onQueueSizeChanged(pcmQueue.size());
        }
    }

    /**
     * Returns true when building the track failed, and false when a track already exists or was
     * just built; once a track exists, the channel and rate arguments are ignored. A channel count
     * other than 1 or 2 maps to CHANNEL_INVALID, which sends construction into the
     * IllegalArgumentException branch.
     */
    private boolean ensureTrack(int channelCount, int sampleRate) {
        boolean result = false;
        final int channelType;
        if (audioTrack == null) {
            if (channelCount == 1)
                channelType = AudioFormat.CHANNEL_OUT_MONO;
            else if (channelCount == 2)
                channelType = AudioFormat.CHANNEL_OUT_STEREO;
            else
                channelType = AudioFormat.CHANNEL_INVALID;
            int minBufferLen = AudioTrack.getMinBufferSize(
                    sampleRate, channelType, AudioFormat.ENCODING_PCM_16BIT);
            try {
                audioTrack =
                        new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelType,
                                AudioFormat.ENCODING_PCM_16BIT, minBufferLen, AudioTrack.MODE_STREAM);
                audioTrack.play();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                TXCLog.e(TAG, "new AudioTrack IllegalArgumentException: " + e + ", sampleRate: " + sampleRate
                        + ", channelType: " + channelType
                        + ", minBufferLen: " + minBufferLen);
                audioTrack = null;
                result = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                TXCLog.e(TAG, "new AudioTrack IllegalArgumentException: " + e + ", sampleRate: " + sampleRate
                        + ", channelType: " + channelType
                        + ", minBufferLen: " + minBufferLen);
                // play() throws IllegalStateException on a track that did not initialize, so the
                // constructed instance is released before the reference is dropped.
                audioTrack.release();
                audioTrack = null;
                result = true;
            }
        }
        return result;
    }

    /**
     * audioTrack is cleared even when stop or release throws, so ensureTrack builds a new track
     * next time.
     */
    private void releaseTrack() {
        try {
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
            }
            audioTrack = null;
        } catch (Exception e) {
            audioTrack = null;
            TXCLog.e(TAG, "audio track stop exception: " + e);
        }
    }

    /**
     * The track is released last. A later addFrame starts a new thread, and the next frame it
     * plays builds a new track through ensureTrack.
     */
    public void stop() {
        pcmQueue.clear();
        if (playThread != null) {
            playThread.terminate();
            playThread = null;
        }

        TXCLog.d(TAG, "stop mPlayPCMThread:" + playThread);
        currentFrame = null;
        releaseTrack();
    }

    /**
     * Scales each 16-bit sample, converted through BufferUtils, by volume and clamps the result to
     * the short range. For example, 20000 at volume 2.0 gives 40000, stored as 32767, and -20000
     * gives -32768. Returns a new array, or null for null input.
     */
    public byte[] applyVolume(byte[] pcm, float volume) {
        float cacheVolume = volume;
        if (pcm == null) {
            return null;
        }
        ByteBuffer wrap = ByteBuffer.wrap(pcm);
        short[]    buffer = BufferUtils.getBuffer(wrap, pcm.length);
        for (int i = 0; i < buffer.length; i++) {
            int tmpValue = (int) (buffer[i] * cacheVolume);
            if (tmpValue > 32767) {
                tmpValue = 32767;
            } else if (tmpValue < -32768) {
                tmpValue = -32768;
            }
            buffer[i] = (short) tmpValue;
        }
        ByteBuffer dstBuffer = BufferUtils.wrapBuffer(buffer);
        byte[]     bytes     = new byte[dstBuffer.remaining()];
        dstBuffer.get(bytes, 0, bytes.length);

        dstBuffer.clear();
        wrap.clear();

        return bytes;
    }

    private volatile QueueSizeListener queueListener;

    /**
     * Holds the renderer through a WeakReference so this thread does not keep it reachable; once
     * the renderer is collected, ensureOuterAlive throws and the loop exits through its catch.
     */
    private static class PlayPcmThread extends Thread {
        private WeakReference<EarBackAudioTrackRender> renderRef;

        public PlayPcmThread(EarBackAudioTrackRender render) {
            super("Vocal PlayPCMThread");
            renderRef = new WeakReference<>(render);
        }

        @Override
        public void run() {
            super.run();
            // Polls without waiting while the queue is empty, so the loop spins until it is
            // interrupted or an exception ends it.
            while (!isInterrupted()) {
                try {
                    PcmFrame pcmFrame = peekFrame();
                    if (pcmFrame == null) {
                        continue;
                    }
                    renderFrame(pcmFrame);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        private void renderFrame(PcmFrame pcmFrame) {
            ensureOuterAlive();
            renderRef.get().playFrame(pcmFrame);
        }

        private PcmFrame peekFrame() throws InterruptedException {
            ensureOuterAlive();
            return renderRef.get().pcmQueue.peek();
        }

        private void ensureOuterAlive() {
            if (renderRef.get() == null) {
                throw new RuntimeException("can't reach the object: AudioTrackRender");
            }
        }

        /**
         * Interrupts the thread and drops the renderer reference; a loop in mid-iteration then
         * fails on the null reference and exits, so the interrupt flag is not the only stop
         * signal.
         */
        public void terminate() {
            interrupt();
            renderRef.clear();
            renderRef = null;
        }
    }

    public interface QueueSizeListener {
        void onQueueSizeChanged(int queueSize);
    }
}
