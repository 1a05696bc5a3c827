/*
 * Opens the live anchor screen, optionally for a tag taken from the parameters.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.livemaster.business.live.anchor.LiveAnchorActivity;

public class LiveAnchorAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        String tag = getString(params, "tag");
        // A null or empty tag opens the general screen; any other tag uses the tag-specific entry.
        if (StringUtil.isEmpty(tag)) {
            LiveAnchorActivity.jumpActivity(context);
        } else {
            LiveAnchorActivity.jumpActivityByTag(context, tag);
        }
        // Returns true on both paths.
        return true;
    }
}
