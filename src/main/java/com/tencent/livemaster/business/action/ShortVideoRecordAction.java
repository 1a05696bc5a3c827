/*
 * Starts short video recording through the permission checker, passing the tag and the optional
 * music id from the parameters.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.shortvideo.record.ShortVideoPermissionChecker;

public class ShortVideoRecordAction extends BaseAction{
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        String tag = getString(params, "tag");
        //! 增加音乐id
        String musicId = getString(params, "music_id");
        ShortVideoPermissionChecker.check(context, tag, musicId);
        // Returns false; the callback is not used.
        return false;
    }
}
