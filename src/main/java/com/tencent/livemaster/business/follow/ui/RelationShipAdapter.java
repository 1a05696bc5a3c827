/*
 * Reuses FansRankAdapter2 as the list adapter for the followed-users and fans screens, adding only
 * a constructor.
 */
package com.tencent.livemaster.business.follow.ui;

import android.content.Context;

import com.tencent.livemaster.business.profile.ui.FansRankAdapter2;

public class RelationShipAdapter extends FansRankAdapter2 {

    public RelationShipAdapter(Context context) {
        super(context);
    }
}
