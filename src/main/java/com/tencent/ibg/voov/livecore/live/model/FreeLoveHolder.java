/*
 * Mutable holder for one PBFreeGift.BroadcastFreeLove message; because the field is
 * package-private, code in the same package can bypass the accessors.
 */
package com.tencent.ibg.voov.livecore.live.model;

import com.tencent.ibg.livemaster.pb.PBFreeGift;

public class FreeLoveHolder {
    PBFreeGift.BroadcastFreeLove freeLove;

    public PBFreeGift.BroadcastFreeLove getFreeLove() {
        return freeLove;
    }

    public void setFreeLove(PBFreeGift.BroadcastFreeLove freeLove) {
        this.freeLove = freeLove;
    }
}
