/*
 * Holds a tag's rank panel data, copied from a tag-rank protobuf response: a title, short and
 * detail descriptions, two action strings and the ranked users. The constructor reads every
 * response field once. Only the UI rank status and the name can be changed afterwards, through
 * their setters; everything else is read-only through getters.
 */
package com.tencent.livemaster.business.shortvideo.tag.ops.model;

import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBTag;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoTagRankInfo extends PageKeyParams{

    private String title; /// 标题
    private String shortDesc; /// 短描述
    private String detailDesc; /// 详情描述
    private String detailAction; /// 详情页跳转
    private String action;
    private List<UserFullInfo> rankUserInfoList; /// 排行榜列表
    /**
     * Starts at EMPTY and changes only through setRankStatus, because the constructor never sets
     * it.
     */
    private UiRankStatus rankStatus = UiRankStatus.EMPTY;
    /**
     * Not filled by the constructor, so it stays null until setName is called.
     */
    private String name;

    public enum UiRankStatus {
        EMPTY, /// 默认
        NEW_RANK_CELL,
        END_RANK_CELL;
    }

    /**
     * Reads each field with get() and wraps each protobuf user in a UserFullInfo, keeping the
     * response order; an empty user list gives an empty, non-null rankUserInfoList.
     */
    public ShortVideoTagRankInfo(PBTag.GetTagRankInfoRsp pbTagRankInfoRsp){

        this.title = pbTagRankInfoRsp.title.get();
        this.shortDesc = pbTagRankInfoRsp.short_desc.get();
        this.detailDesc = pbTagRankInfoRsp.detail_desc.get();
        this.detailAction = pbTagRankInfoRsp.detail_action.get();
        this.action = pbTagRankInfoRsp.action.get();

        List<PBFullUserInfo.user_info> user_infoList = pbTagRankInfoRsp.user_list.get();
        rankUserInfoList = new ArrayList<>();
        for (int i = 0; i < user_infoList.size(); i++) {
            UserFullInfo userFullInfo = new UserFullInfo(user_infoList.get(i), 1);
            rankUserInfoList.add(userFullInfo);
        }
    }


    @Override
    public String toString() {
        // Leaves out rankStatus and name; the user list prints through each UserFullInfo's own
        // toString.
        return "ShortVideoTagRankInfo{" +
                "mTitle='" + title + '\'' +
                ", mShortDesc='" + shortDesc + '\'' +
                ", mDetailDesc='" + detailDesc + '\'' +
                ", mDetailAction='" + detailAction + '\'' +
                ", mAction='" + action + '\'' +
                ", mRankUserInfoList=" + rankUserInfoList +
                '}';
    }


    public String getTitle() {
        return title;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public String getDetailAction() {
        return detailAction;
    }

    public String getAction() {
        return action;
    }

    /**
     * Returns the internal list itself, so a caller that modifies it changes this object.
     */
    public List<UserFullInfo> getRankUserInfoList() {
        return rankUserInfoList;
    }

    public UiRankStatus getRankStatus() {
        return rankStatus;
    }

    public void setRankStatus(UiRankStatus rankStatus) {
        this.rankStatus = rankStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
