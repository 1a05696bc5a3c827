package com.tencent.livemaster.business.beauty.ui;

import com.tencent.livemaster.business.beauty.util.BeautyPrefs;

public class BeautyParams {
    public int defaultWhiten = BeautyPrefs.getBeautyValue();
    public int defaultSmooth = BeautyPrefs.getWhitenValue();
    //贴纸
    public String stickerPath;
    public String stickerId;
    public int beautyType;
}
