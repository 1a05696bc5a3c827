/*
 * A Serializable bundle of a user's uin, avatar key, nickname, signature, gender and an optional
 * authentication type, icon and text, used to describe whose mini profile should open. Callers
 * fill it through one of the constructors and the setters; its nested MiniProfileEvent is the
 * object MiniProfileManager posts on the EventBus to carry one of these.
 */
package com.tencent.livemaster.live.uikit.plugin.miniprofile;

import com.tencent.ibg.voov.livecore.live.user.profile.model.ProfileSource;
import com.tencent.ibg.voov.livecore.qtx.account.user.Gender;

import java.io.Serializable;

/**
 * MiniProfile info
 *
 */
public class MiniProfileInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1921497998827401355L;

    private String headKey;

    private String sig;

    private String nick;

    private long uin;

    private Gender mGender;

    /**
     * authenType, authenIcon and authenText are only set through setAuthenInfo or their own
     * setters; no constructor fills them.
     */
    private int authenType;

    private String authenIcon;

    private String authenText;


    /**
     * Only the uin is set; every other field starts as null or 0.
     */
    public MiniProfileInfo(long uin) {
        this.uin = uin;
    }

    public MiniProfileInfo(long uin, String headKey, String nick) {
        this.uin = uin;
        this.headKey = headKey;
        this.nick = nick;
    }

    public MiniProfileInfo(long uin, String headKey, String nick, String signature, Gender gender) {
        this.uin = uin;
        this.headKey = headKey;
        this.nick = nick;
        this.sig = signature;
        this.mGender = gender;
    }

    /**
     * Copies uin, head key, nick and gender from a profile source, but leaves the signature and
     * authentication fields unset.
     */
    public MiniProfileInfo(ProfileSource profile) {
        // If converting the profile's uin throws NumberFormatException, uin is set to 0 and the
        // stack trace is printed instead of failing the constructor.
        try {
            this.uin = Long.valueOf(profile.getUin());
        } catch (NumberFormatException e) {
            this.uin = 0;
            e.printStackTrace();
        }
        this.headKey = profile.getHeadKey();
        this.nick = profile.getNick();
        this.mGender = Gender.valueOf(profile.getGender());
    }

    /**
     * Sets all three authentication fields at once; the individual setters below can change them
     * one by one.
     */
    public void setAuthenInfo(int authenType, String authenIcon, String authenText) {
        this.authenType = authenType;
        this.authenIcon = authenIcon;
        this.authenText = authenText;
    }

    public long getUin() {
        return uin;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public String getHeadKey() {
        return headKey;
    }

    public void setHeadKey(String headKey) {
        this.headKey = headKey;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public Gender getGender() {
        return mGender;
    }

    public void setGender(Gender gender) {
        this.mGender = gender;
    }

    public int getAuthenType() {
        return authenType;
    }

    public void setAuthenType(int authenType) {
        this.authenType = authenType;
    }

    public String getAuthenIcon() {
        return authenIcon;
    }

    public void setAuthenIcon(String authenIcon) {
        this.authenIcon = authenIcon;
    }

    public String getAuthenText() {
        return authenText;
    }

    public void setAuthenText(String authenText) {
        this.authenText = authenText;
    }


    /**
     * Event wrapper whose info field carries the profile to open; MiniProfileManager fills it and
     * posts it on the EventBus.
     */
    public static class MiniProfileEvent {
        public MiniProfileInfo info;

    }
}
