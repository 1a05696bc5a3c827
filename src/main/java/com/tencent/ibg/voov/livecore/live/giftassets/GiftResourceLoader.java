package com.tencent.ibg.voov.livecore.live.giftassets;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;

import com.tencent.ibg.voov.livecore.configcenter.gift.GiftConfigList;
import com.tencent.ibg.voov.livecore.live.gift.GiftModel;
import com.tencent.ibg.voov.livecore.live.gift.HonorResourceModel;

/**
 * 接口层，定义加载礼物资源接口
 */
public interface GiftResourceLoader {

    /********************
     * 功能1：加载礼物的两种动画
     */
    AnimationDrawable loadFrameAnimation(long giftId, int giftType, String url);
    AnimationDrawable loadAnimation(long giftId, int giftType, String url);

    /********************
     * 功能2：更新礼物配置列表
     */
    void updateGiftList(GiftConfigList giftList);


    /********************
     * 功能3：获取gift reources的信息，等待ui层渲染
     */
    boolean hasGift(long giftId, long giftType);
    /**
     * Both lookups take the gift id plus the gift type, and each implementation decides how the
     * type is compared.
     */
    boolean isGiftReady(long giftId, long giftType);
    GiftModel getGiftInfo(long giftId);
    HonorResourceModel getHonorResource(long giftId);

    /********************
     * 功能4：使用完的字体文件和释放动画
     */
    Typeface loadTypeface(String fontUrl);

    void releaseGift(long giftId);

    void clearGift(long giftId);

}
