/*
 * Defines the protobuf request and response for getting a share URL for a short video. The request
 * sends a video id and an anchor id, and the response returns a RetInfo plus the URL string.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBShortVideoShare {

  public static final class GetShortVideoShareUrlReq extends MessageMicro<GetShortVideoShareUrlReq> {

    public static final int VIDEO_ID_FIELD_NUMBER = 1;

    public static final int ANCHOR_ID_FIELD_NUMBER = 2;

    public GetShortVideoShareUrlReq() {
    }

    /**
     * video_id is field 1, length-delimited (tag 10). anchor_id is field 2 as a varint (tag 16).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"video_id", "anchor_id"}, new Object[]{"", 0}, GetShortVideoShareUrlReq.class);

    public final PBStringField video_id = PBField.initString("");

    public final PBUInt32Field anchor_id = PBField.initUInt32(0);
  }

  public static final class GetShortVideoShareUrlRsp extends MessageMicro<GetShortVideoShareUrlRsp> {

    public static final int RET_INFO_FIELD_NUMBER = 1;

    public static final int SHARE_URL_FIELD_NUMBER = 2;


    public GetShortVideoShareUrlRsp() {
    }

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"ret_info", "share_url"}, new Object[]{null, ""}, GetShortVideoShareUrlRsp.class);

    public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

    /**
     * Defaults to the empty string when the response leaves it unset.
     */
    public final PBStringField share_url = PBField.initString("");
  }

}
