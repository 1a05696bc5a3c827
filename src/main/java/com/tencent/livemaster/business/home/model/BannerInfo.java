/*
 * Banner entry model that is either built empty or built from a protobuf banner item. It exposes
 * its image url, jump action and banner id through the banner-data interface.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.livemaster.pb.PBHomeElement;
import com.tencent.ibg.uilibrary.banner.BannerData;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;

/**
 * Description : Banner 的实体类<br>
 */
public class BannerInfo extends PageKeyHolder implements BannerData {
    public String imageDesc;
    public String imageTitle;
    public String imageUrl;
    public String jumpAction;
    public String imageKey;
    public String bannerId;


    public BannerInfo() {
    }

    /**
     * Copies the six string fields of the banner item. The no-argument constructor leaves all of
     * them null, so the interface getters then return null.
     */
    public BannerInfo(PBHomeElement.VOOVBannerItem bannerItem) {

        imageDesc = bannerItem.string_image_desc.get();
        imageTitle = bannerItem.string_image_title.get();
        imageUrl = bannerItem.string_image_url.get();
        jumpAction = bannerItem.string_jump_action.get();
        imageKey = bannerItem.string_image_key.get();
        bannerId = bannerItem.string_banner_id.get();
    }


    @Override
    public String getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public String getJumpAction() {
        return this.jumpAction;
    }

    @Override
    public String getBannerId() {
        return this.bannerId;
    }

}
