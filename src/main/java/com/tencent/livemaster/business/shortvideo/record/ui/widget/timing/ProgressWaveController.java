/*
 * Turns three ratios of the wave width into pixel limits for MusicWaveView. startRatio gives the
 * wave limit, recordedRatio the played limit and endRatio the active limit. The ratios can change
 * at any time, while the width comes from the view on each draw, and every limit is 0 until it is
 * set.
 */
package com.tencent.livemaster.business.shortvideo.record.ui.widget.timing;

public class ProgressWaveController implements WaveViewController {

    private float startRatio;
    private float endRatio;
    private float recordedRatio;

    private int width;


    public ProgressWaveController(float startRatio, float endRatio, float recordedRatio) {
        this.startRatio = startRatio;
        this.endRatio = endRatio;
        this.recordedRatio = recordedRatio;
    }

    public void setStartRatio(float startRatio) {
        this.startRatio = startRatio;
    }

    public void setEndRatio(float endRatio) {
        this.endRatio = endRatio;
    }

    public void setRecordedRatio(float recordedRatio) {
        this.recordedRatio = recordedRatio;
    }

    @Override
    public int getWaveLimit() {
        // e.g. width 300 and ratio 0.25 give 75.
        return Math.round(width * startRatio);
    }

    @Override
    public int getPlayedLimit() {
        return Math.round(width * recordedRatio);
    }

    @Override
    public int getActiveLimit() {
        return Math.round(width * endRatio);
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }
}
