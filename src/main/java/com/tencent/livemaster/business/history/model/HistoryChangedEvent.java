/*
 * Empty marker event; posting it tells listeners the visit history changed.
 */
package com.tencent.livemaster.business.history.model;

public class HistoryChangedEvent {

    public HistoryChangedEvent() {
    }
}
