/*
 * Opens MusicShortVideoActivity for the "music_id" string parameter and returns false.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicShortVideoActivity;

/**
 * 音乐详情页
 */
public class MusicDetailPageAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        // The id is not checked: a JSONObject lacking it gives "", and such a Map gives null.
        String musicId = getString(params, "music_id");
        MusicShortVideoActivity.jumpActivity(context, musicId);
        return false;
    }
}
