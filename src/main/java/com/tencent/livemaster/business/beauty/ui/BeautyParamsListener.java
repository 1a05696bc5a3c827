/*
 * Callback receiving the shared BeautyParams and an int type code; sticker selection sends 6.
 */
package com.tencent.livemaster.business.beauty.ui;

public interface BeautyParamsListener {
    void onBeautyParamsChange(BeautyParams beautyParams, int paramsType);
}
