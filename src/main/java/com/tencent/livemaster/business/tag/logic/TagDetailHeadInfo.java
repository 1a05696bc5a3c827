/*
 * Page entry for a tag page header, holding a picture key, a description and an action. The
 * no-argument constructor keeps the field defaults, while the response constructor overwrites all
 * three from the protobuf reply.
 */
package com.tencent.livemaster.business.tag.logic;

import com.tencent.ibg.livemaster.pb.PBTag;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;

/**
 * 标签页顶部布局描述
 */
public class TagDetailHeadInfo extends PageKeyParams {
    /**
     * pic key
     */
    private String picKey = "9031868223099924134";
    /**
     * pic desc:标签描述
     */
    private String desc = "\u8ba2\u4e66\u9489\u8985\u8d5b\u8bfa\u83f2Id\u4f60\u653e\u8086\u7684\u70e6\u607c\u4e1d  isId\u53d1\u4f60\u7b2c\u4e09\u65b9is\u90a3\u5730\u65b9\u6c34\u7535\u8d39\u6c34\u7535\u8d39\u53d1\u5723\u8bde ";
    /**
     * 跳转链接
     */
    private String action = "";

    /**
     * Each field is read with get() from the reply and set through its setter, replacing the
     * defaults.
     */
    public TagDetailHeadInfo(PBTag.GetTagDetailHeadInfoRsp mInfoRsp) {
        this.setPicKey(mInfoRsp.pickey.get());
        this.setDesc(mInfoRsp.desc.get());
        this.setAction(mInfoRsp.action.get());
    }

    public TagDetailHeadInfo() {
        super();
    }


    public String getPicKey() {
        return picKey;
    }

    public void setPicKey(String picKey) {
        this.picKey = picKey;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        // The labels use mPicKey, mDesc and mAction, which differ from the field names, when
        // searching logs.
        return "TagDetailHeadInfo{" +
                "mPicKey='" + picKey + '\'' +
                ", mDesc='" + desc + '\'' +
                ", mAction='" + action + '\'' +
                '}';
    }
}
