/*
 * Contract for recording, removing, listing and clearing the users the current account has
 * visited. VisitHistoryManager implements it.
 */
package com.tencent.livemaster.business.history.visit;

import com.tencent.livemaster.business.history.model.VisitItem;
import com.tencent.livemaster.business.history.model.VisitRecord;

import java.util.List;

public interface VisitHistoryApi {

    void init();

    VisitRecord addVisit(long uin, String avatar, String nick, String signature, int gender, int authenType, String authenIcon);

    void removeVisit(long uin);

    List<VisitItem> getVisits();

    void clearAll();
}
