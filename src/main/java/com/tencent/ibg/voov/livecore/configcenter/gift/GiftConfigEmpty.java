package com.tencent.ibg.voov.livecore.configcenter.gift;

public class GiftConfigEmpty {
}
