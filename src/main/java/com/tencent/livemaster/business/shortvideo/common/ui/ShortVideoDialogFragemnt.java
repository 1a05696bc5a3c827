package com.tencent.livemaster.business.shortvideo.common.ui;

import android.support.v4.app.DialogFragment;

import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoSettings;

/**
 * Posts a ShortVideoSettings event on every pause and resume. level is 1 while the dialog is
 * paused and 0 once it is resumed.
 */
public class ShortVideoDialogFragemnt extends DialogFragment {

    @Override
    public void onPause() {
        ShortVideoSettings shortVideoSettings = new ShortVideoSettings();
        shortVideoSettings.level = 1;
        EventBus.getInstance().post(shortVideoSettings);
        super.onPause();
    }

    @Override
    public void onResume() {
        ShortVideoSettings shortVideoSettings = new ShortVideoSettings();
        shortVideoSettings.level = 0;
        EventBus.getInstance().post(shortVideoSettings);
        super.onResume();
    }

}
