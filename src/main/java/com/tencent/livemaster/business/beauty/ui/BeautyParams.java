/*
 * Beauty settings handed to listeners: whiten and smooth defaults read from BeautyPrefs on
 * creation, plus selected sticker fields.
 */
package com.tencent.livemaster.business.beauty.ui;

import com.tencent.livemaster.business.beauty.util.BeautyPrefs;

public class BeautyParams {
    public int defaultWhiten = BeautyPrefs.getWhitenValue();
    public int defaultSmooth = BeautyPrefs.getBeautyValue();
    //贴纸
    public String stickerPath;
    public String stickerId;
    public int beautyType;
}
