/*
 * Authentication type, icon and text for a user. The values are either given directly or copied
 * from the matching fields of either protobuf user-info message type.
 */
package com.tencent.ibg.voov.livecore.qtx.account.user;

import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBNewUserInfo;

public class AuthenInfo {
    public int authenType;
    public String authenIcon;
    public String authenText;

    public AuthenInfo(int authenType, String authenIcon, String authenText) {
        this.authenType = authenType;
        this.authenIcon = authenIcon;
        this.authenText = authenText;
    }

    /**
     * Each field is read with get(), so the values are copied at construction time and later
     * changes to the message do not reach this object.
     */
    public AuthenInfo(PBFullUserInfo.authen_info info) {
        this.authenType = info.authen_type.get();
        this.authenIcon = info.authen_icon.get();
        this.authenText = info.authen_text.get();
    }

    public AuthenInfo(PBNewUserInfo.AuthenInfo info) {
        this.authenType = info.authen_type.get();
        this.authenIcon = info.authen_icon.get();
        this.authenText = info.authen_text.get();
    }

    public int getAuthenType() {
        return authenType;
    }

    public String getAuthenIcon() {
        return authenIcon;
    }

    public String getAuthenText() {
        return authenText;
    }
}
