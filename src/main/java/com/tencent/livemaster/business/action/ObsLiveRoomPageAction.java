/*
 * Opens LivePhoneObsPreActivity with the "tag" parameter and the "bg_url" value read through
 * getBgUrl.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.live.phoneobs.ui.LivePhoneObsPreActivity;

public class ObsLiveRoomPageAction extends BaseAction {

    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        String url = getBgUrl(params);
        LivePhoneObsPreActivity.jumpActivity(context, getString(params,"tag"), url);
        // Returns false even after opening the page.
        return false;
    }
}
