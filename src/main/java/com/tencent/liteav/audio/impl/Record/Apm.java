package com.tencent.liteav.audio.impl.Record;

/**
 * Audio pre-processing of recorded 16-bit frames. Only automatic gain control is done: in
 * FixedDigital mode every frame is raised by the compression gain and limited so its peaks stay
 * at the target level below full scale. The constructor flags name the modules asked for; only
 * the AGC flag has an effect.
 */
public class Apm {

    public enum AgcMode {
        FixedDigital
    }

    private boolean agcEnabled;
    private AgcMode agcMode = AgcMode.FixedDigital;
    private int compressionGainDb;
    private int targetLevelDbfs;
    private boolean destroyed;

    public Apm(boolean aecExtendFilter, boolean speechIntelligibilityEnhance, boolean delayAgnostic,
               boolean beamforming, boolean nextGenerationAec, boolean experimentalNs, boolean experimentalAgc) {
        agcEnabled = experimentalAgc;
    }

    public void agcEnable(boolean enable) {
        agcEnabled = enable;
    }

    public void agcSetMode(AgcMode mode) {
        agcMode = mode;
    }

    public void agcSetCompressionGainDb(int gainDb) {
        compressionGainDb = gainDb;
    }

    /**
     * dbfs is how far below full scale (0 dBFS) the peaks are kept, as a positive number.
     */
    public void agcSetTargetLevelDbfs(int dbfs) {
        targetLevelDbfs = dbfs;
    }

    /**
     * Processes one frame in place; delayMs is the capture-to-render delay, unused without echo
     * cancellation. Returns 0, or -1 after destroy.
     */
    public int ProcessStream(short[] frame, int delayMs) {
        if (destroyed) {
            return -1;
        }
        if (!agcEnabled || agcMode != AgcMode.FixedDigital || frame == null) {
            return 0;
        }
        double gain = Math.pow(10, compressionGainDb / 20.0);
        double limit = 32767 * Math.pow(10, -Math.abs(targetLevelDbfs) / 20.0);
        for (int i = 0; i < frame.length; i++) {
            double value = frame[i] * gain;
            if (value > limit) {
                value = limit;
            } else if (value < -limit) {
                value = -limit;
            }
            frame[i] = (short) Math.round(value);
        }
        return 0;
    }

    public void destroy() {
        destroyed = true;
    }
}
