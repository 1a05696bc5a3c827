/*
 * Opens AlbumShortVideoActivity for the "album_id" string parameter.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.album.AlbumShortVideoActivity;

/**
 * 短视频作品合集action
 */
public class VideoAlbumDetailPageAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        String albumId = getString(params, "album_id");
        // The id is not checked, so null or "" reaches the activity; the method returns false.
        AlbumShortVideoActivity.jumpActivity(context, albumId);
        return false;
    }
}
