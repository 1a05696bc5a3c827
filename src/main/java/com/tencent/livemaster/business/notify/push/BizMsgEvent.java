/*
 * Plain event carrying one decoded push: user uin, business id as text, expiry, pushId and a
 * free-form extra payload.
 */
package com.tencent.livemaster.business.notify.push;

public class BizMsgEvent {

    public int uin;
    public String bizid;
    public int expire;
    public String extra;
    public String pushId;



    /**
     * Returns bizid as an int, or 0 when it is null or not numeric, so "12a" gives 0 after the
     * stack trace is printed.
     */
    public int parseBizid() {
        int id = 0;

        try {
            id = Integer.parseInt(bizid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return id;
    }


    @Override
    public String toString() {
        return "BizMsgEvent{" +
                "uin=" + uin +
                ", bizid='" + bizid + '\'' +
                ", expire=" + expire +
                ", extra='" + extra + '\'' +
                ", pushId='" + pushId + '\'' +
                '}';
    }
}
