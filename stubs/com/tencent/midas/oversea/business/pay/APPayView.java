package com.tencent.midas.oversea.business.pay;

import android.app.Activity;

/**
 * Stand-in for the Midas overseas payment SDK (not published): the screen a payment channel runs on.
 */
public interface APPayView {
    Activity getActivity();
}
