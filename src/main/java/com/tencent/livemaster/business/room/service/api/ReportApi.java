/*
 * Declares two outgoing requests, a room report and a feedback message, each taking a RequestTag
 * and answering through its own callback.
 */
package com.tencent.livemaster.business.room.service.api;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

public interface ReportApi extends TaggedCanceller {

    int reportRoom(RequestTag tag, long anchoruin, long roomid, long subroomid, long reporteruin,
                   long reporteduin, int reasonid, String reason, int reportType, ReportCallback callback);


    int sendFeedback(RequestTag tag, String content, String email, FeedbackCallback callback);

}
