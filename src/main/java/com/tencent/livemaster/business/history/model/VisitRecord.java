/*
 * Plain row holding one visited user's profile snapshot and visit time, mirroring the columns of
 * visit_table.
 */
package com.tencent.livemaster.business.history.model;

public class VisitRecord {

    public long uin;
    public long visitTime;
    public String avatar;
    public String nick;
    public String signature;
    public int gender;
    public int authenType;
    public String authenIcon;


    /**
     * Identity is the uin alone, so indexOf, remove and removeAll match a user whatever the other
     * fields hold.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof VisitRecord && uin == ((VisitRecord) o).uin;
    }

    @Override
    public int hashCode() {
        return (int) (uin ^ (uin >>> 32));
    }
}
