/*
 * Carries the chosen record position in milliseconds from the record button over the event bus.
 */
package com.tencent.livemaster.business.shortvideo.record.ui.widget.timing;

public class TimingSeekEvent {

    public long positionMs;
}
