/*
 * Converts the string state extra of a phone-state broadcast into the matching TelephonyManager
 * call-state int. It forwards that state, with the incoming number, to the listener given to
 * setStateListener. A broadcast that arrives with no listener set, with a null intent or with an
 * unrecognised state is dropped.
 */
package com.tencent.livemaster.business.shortvideo.edit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Hands phone call state broadcasts to a PhoneStateListener, so a screen can pause while a call
 * rings or is active and resume when it ends.
 */
public class PhoneReceiver extends BroadcastReceiver {

    /**
     * Holds a single listener: setting another replaces it, and setting null stops forwarding.
     */
    private PhoneStateListener stateListener;

    public void setStateListener(PhoneStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (stateListener == null || intent == null) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // getStringExtra gives null when the number extra is absent, and that null is passed on as
        // is.
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // The constants come first in each equals, so a missing state extra (null) matches no
        // branch instead of throwing.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            stateListener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, number);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            stateListener.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, number);
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            stateListener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, number);
        }
    }
}
