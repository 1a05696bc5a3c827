/*
 * Declares protobuf messages for picture uploads. PicInfo describes one image by md5, width,
 * height and name. Each of the three upload requests embeds a PicInfo as field 1 and a uin as
 * field 2. The avatar request stops there, while the room cover request adds room_id and the
 * replay cover request adds video_id, each as field 3. All three share PicUploadRsp as the reply
 * type, which returns result info and the picture URL.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

// 图片上传相关服务
public final class PBPicUpload {

    public static final class PicInfo extends MessageMicro<PicInfo> {

        public static final int HEIGHT_FIELD_NUMBER = 3;
        public static final int MD5_FIELD_NUMBER = 1;
        public static final int NAME_FIELD_NUMBER = 4;
        public static final int WIDTH_FIELD_NUMBER = 2;
        /**
         * The tags mix wire types by field. 10 (field 1) and 34 (field 4) are length-delimited
         * strings, while 16 (field 2) and 24 (field 3) are varint uint32 values.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 34}, new String[]{"md5", "width", "height", "name"}, new Object[]{"", 0, 0, ""}, PicInfo.class);
        public final PBUInt32Field height = PBField.initUInt32(0);
        public final PBStringField md5 = PBField.initString("");
        public final PBStringField name = PBField.initString("");
        public final PBUInt32Field width = PBField.initUInt32(0);
    }

    // 用户上传头像
    public static final class UploadUserAvatarReq extends MessageMicro<UploadUserAvatarReq> {

        public static final int PIC_FIELD_NUMBER = 1;
        public static final int UIN_FIELD_NUMBER = 2;
        /**
         * Integer.valueOf(0) gives the same boxed default that a bare 0 autoboxes to in the other
         * maps.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"pic", "uin"}, new Object[]{null, Integer.valueOf(0)}, UploadUserAvatarReq.class);
        public PicInfo pic = new PicInfo();
        public final PBUInt32Field uin = PBField.initUInt32(0);
    }

    // 直播间封面上传
    public static final class UploadRoomCoverReq extends MessageMicro<UploadRoomCoverReq> {

        public static final int PIC_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 3;
        public static final int UIN_FIELD_NUMBER = 2;
        /**
         * Tag 24 is field 3 as a varint, so room_id sits after pic (10) and uin (16) even though
         * it is declared first below.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24}, new String[]{"pic", "uin", "room_id"}, new Object[]{null, Integer.valueOf(0), Integer.valueOf(0)}, UploadRoomCoverReq.class);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public PicInfo pic = new PicInfo();
        public final PBUInt32Field uin = PBField.initUInt32(0);
    }

    // 直播回放封面上传
    public static final class UploadReplayCoverReq extends MessageMicro<UploadReplayCoverReq> {

        public static final int PIC_FIELD_NUMBER = 1;
        public static final int UIN_FIELD_NUMBER = 2;
        public static final int VIDEO_ID_FIELD_NUMBER = 3;
        /**
         * Field 3 holds video_id here, where the room cover request holds room_id. The message
         * class alone decides which id the same wire slot means.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24}, new String[]{"pic", "uin", "video_id"}, new Object[]{null, Integer.valueOf(0), Integer.valueOf(0)}, UploadReplayCoverReq.class);
        public PicInfo pic = new PicInfo();
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field video_id = PBField.initUInt32(0);
    }

    // 图片上传服务返回
    public static final class PicUploadRsp extends MessageMicro<PicUploadRsp> {

        public static final int PIC_URL_FIELD_NUMBER = 2;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"ret_info", "pic_url"}, new Object[]{null, ""}, PicUploadRsp.class);
        public final PBStringField pic_url = PBField.initString("");

        /**
         * The result info here is PBRet.RetInfo, a different class from the PBRetCommon.RetInfo
         * used in the phone OBS responses. Code that reads both must handle two types.
         */
        public PBRet.RetInfo ret_info = new PBRet.RetInfo();
    }
}
