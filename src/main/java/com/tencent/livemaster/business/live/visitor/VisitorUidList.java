/*
 * Holds a room id and a growable, ordered list of visitor uids that keeps duplicates; the no-arg
 * constructor leaves roomId at 0, and getUids hands out the backing list itself, so callers'
 * changes show here.
 */
package com.tencent.livemaster.business.live.visitor;

import java.util.ArrayList;

public class VisitorUidList {
    public long roomId;
    private ArrayList<Long> uids;

    public VisitorUidList(long roomId) {
        this.roomId = roomId;
        uids = new ArrayList<>();
    }

    public VisitorUidList() {
        uids = new ArrayList<>();
    }

    public void addUid(long uid) {
        uids.add(uid);
    }

    public boolean hasUids() {
        return uids != null && !uids.isEmpty();
    }

    public ArrayList<Long> getUids() {
        return uids;
    }
}
