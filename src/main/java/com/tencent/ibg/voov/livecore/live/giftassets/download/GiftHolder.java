/*
 * Mutable holder whose one public field carries a GiftSource reference.
 */
package com.tencent.ibg.voov.livecore.live.giftassets.download;

import com.tencent.ibg.voov.livecore.live.gift.GiftSource;

public class GiftHolder {

    public GiftSource gift;

}
