/*
 * Holds one login session: token bytes, user id, absolute expiry, account type, open id and server
 * public key. LoginCallback2 fills it from a login reply, and SessionManager.loadSession fills it
 * from storage. isValid decides whether SessionManager.saveSession persists it, and isVisitor
 * treats account types 0 and 100 as visitor.
 */
package com.tencent.ibg.voov.livecore.protocol;

import java.util.Arrays;

public class TokenSession {
    private byte[] token;
    private byte[] publicKey;
    private int uin;
    /**
     * Absolute epoch milliseconds, for example the current time plus expire_time seconds times
     * 1000, as set in LoginCallback2.
     */
    private long expireTime;
    private int accountType;
    private String openId;

    public byte[] getToken() {
        return token;
    }

    public int getUin() {
        return uin;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setToken(byte[] token) {
        this.token = token;
    }

    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public void setUin(int uin) {
        this.uin = uin;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isValid(){
        // All three checks must pass: a 16-byte token with uin 42 and an expireTime one
        // millisecond in the past still returns false, because the deadline has passed.
        if(this.token!=null&&this.token.length>0 && this.uin>0 &&expireTime>System.currentTimeMillis()){
            return true;
        }
        return false;
    }

    public boolean isVisitor(){
        // 0 is what loadSession reads when no type was stored, and 100 is the value LoginCallback2
        // uses in place of 0.
        if(this.accountType==100||this.accountType==0){
            return true;
        }
        return false;
    }

    public String getAccountTypeName(){
       return SessionManager.getLoginTypeName(getAccountType());
    }


    @Override
    public String toString() {
        // The token is left out, so the log line in SessionManager.loadSession does not print it.
        return "TokenSession{" +
                "publicKey=" + Arrays.toString(publicKey) +
                ", uin=" + uin +
                ", expireTime=" + expireTime +
                ", accountType=" + accountType +
                ", openId='" + openId + '\'' +
                '}';
    }
}
