/*
 * Two-method callback contract: a boolean hasSelection query plus an onReset notification.
 */
package com.tencent.livemaster.business.video.ui.imagechoosen;

public interface ChosenStateListener {

    boolean hasSelection();

    void onReset();

}
