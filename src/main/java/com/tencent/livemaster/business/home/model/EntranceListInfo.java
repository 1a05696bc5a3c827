/*
 * Holds a mutable list of live-anchor entrances and a loaded flag that starts false. The getter
 * returns the internal list, so callers add to it directly.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.voov.livecore.base.PageKeyParams;

import java.util.ArrayList;
import java.util.List;

public class EntranceListInfo extends PageKeyParams {
    private List<LiveAnchorEntranceInfo> entrances = new ArrayList<>();
    private boolean loaded = false;


    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public List<LiveAnchorEntranceInfo> getEntrances() {
        return entrances;
    }
}
