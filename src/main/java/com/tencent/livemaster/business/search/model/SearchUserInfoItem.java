/*
 * User search row copied from a search protobuf, with the numeric gender code mapped to the Gender
 * enum and an extra string kept as passed by the caller.
 */
package com.tencent.livemaster.business.search.model;

import com.tencent.ibg.livemaster.pb.PBSearch;
import com.tencent.ibg.voov.livecore.qtx.account.user.Gender;

public class SearchUserInfoItem extends SearchItem {
    private int userId;
    private String nickname;
    private String signature;
    private String headKey;
    private String authenIcon;
    private Gender gender;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean selected;
    private String extra;

    /** 帐号认证类型 */
    private int authenType;

    public SearchUserInfoItem(PBSearch.voovSearchItem item, String extra) {
        super(SEARCH_USER_INFO_VIEWHOLDER);
        userId = item.userUin.get();
        nickname = item.userNick.get();
        signature = item.signature.get();
        headKey = item.headKey.get();
        authenType = item.authenType.get();
        authenIcon = item.authenIcon.get();

        // Codes 0 to 3 map to unknown, male, female and mixmale; any other code leaves gender
        // null, e.g. code 4 makes getGender return null.
        switch (item.gender.get()) {
            case 0:
                gender = Gender.unknown;
                break;
            case 1:
                gender = Gender.male;
                break;
            case 2:
                gender = Gender.female;
                break;
            case 3:
                gender = Gender.mixmale;
                break;
            default:
                break;
        }

        this.extra = extra;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public Gender getGender() {
        return gender;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The stored int user id widens to long.
     */
    public long getUserId() {
        return userId;
    }

    public int getAuthenType() {
        return authenType;
    }

    public String getHeadKey() {
        return headKey;
    }

    public String getExtra() {
        return extra;
    }
}
