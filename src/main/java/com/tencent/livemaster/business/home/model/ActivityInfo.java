/*
 * Model for a home-page activity card. Its constructor copies each string field of the protobuf
 * activity element into a public field.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.livemaster.pb.PBHomeElement;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;

public class ActivityInfo extends PageKeyParams {
    public String operationId;
    public String imageUrl;
    public String desc;
    public String subtitle;
    public String jumpAction;
    public String title;
    public String imageKey;

    /**
     * Each value is read once, at construction. The page key inherited from the base class is not
     * set here.
     */
    public ActivityInfo(PBHomeElement.VOOVActivity vootActivity) {
        imageUrl = vootActivity.string_image_url.get();
        desc = vootActivity.string_desc.get();
        subtitle = vootActivity.string_subtitle.get();
        jumpAction = vootActivity.string_jump_action.get();
        title = vootActivity.string_title.get();
        imageKey = vootActivity.string_image_key.get();
        operationId = vootActivity.string_operation_id.get();

    }

}
