/*
 * Holds a user tag's header as a PageKeyParams item: the description and a UserFullInfo built from
 * the response's user_info with the argument 1.
 */
package com.tencent.livemaster.business.tag.logic;

import com.tencent.ibg.livemaster.pb.PBTag;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;

public class UserTagDetailInfo extends PageKeyParams {

    private String desc;

    private UserFullInfo userInfo;

    public UserTagDetailInfo(PBTag.GetUserTagDetailHeadInfoRsp rsp) {
        setDesc(rsp.desc.get());
        userInfo = new UserFullInfo(rsp.user_info.get(), 1);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public UserFullInfo getUserInfo() {
        return userInfo;
    }
}
