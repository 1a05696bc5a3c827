/*
 * Event payload: when started is true, the pre-live screen hides its cover and tips.
 */
package com.tencent.livemaster.business.live.phoneobs.ui;

public class PhoneObsState {
    public boolean started;
}
