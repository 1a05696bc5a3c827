/*
 * Gives the wave view pixel limits once it has set its drawable width.
 */
package com.tencent.livemaster.business.shortvideo.record.ui.widget.timing;

public interface WaveViewController {

    int getWaveLimit();

    int getPlayedLimit();

    int getActiveLimit();

    void setWidth(int width);
}
