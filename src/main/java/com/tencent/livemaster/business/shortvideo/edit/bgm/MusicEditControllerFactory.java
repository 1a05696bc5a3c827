/*
 * Picks the music controller for an edit: isMusic selects MusicBgmController, and otherwise
 * MusicVoiceBgmController, which also handles recorded audio. Either one gets the draft's music
 * info, and isReplay as its button-enabled state. It is returned before startMusic, so the caller
 * must start it and later stop it.
 */
package com.tencent.livemaster.business.shortvideo.edit.bgm;

import android.content.Context;
import android.view.View;

import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.ugc.TXVideoEditer;

public class MusicEditControllerFactory {

    public static MusicClipController create(Context context, String draftId, TXVideoEditer editer,
                                             boolean isMusic, View parent, DraftMusicInfo musicInfo, boolean isReplay) {
        MusicClipController controller;
        if (isMusic) {
            MusicBgmController musicController = new MusicBgmController(context, draftId, editer, parent);
            musicController.setMusicInfo(musicInfo);
            musicController.setEnabled(isReplay);
            controller = musicController;
        } else {
            MusicVoiceBgmController audioController = new MusicVoiceBgmController(context, draftId, editer, parent);
            audioController.setMusicInfo(musicInfo);
            audioController.setEnabled(isReplay);
            controller = audioController;
        }
        return controller;
    }
}
