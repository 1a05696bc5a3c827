/*
 * Subclass whose protected constructor passes null to its parent, cast so that it selects one of
 * the parent's two overloads.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;

public class EmptyVideoRecordEntranceInfo extends VideoRecordEntranceModel {
    protected EmptyVideoRecordEntranceInfo() {
        super((PBVideoRecordElement.VideoRecordEntranceInfo) null);
    }
}
