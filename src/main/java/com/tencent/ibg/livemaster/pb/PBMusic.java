/*
 * Defines a paged music-list query: GetMusicListReq sends a PBList.ListOperationParam, and
 * GetMusicListRsp returns a RetInfo, a PBList.ListReturnDataInfo page description and repeated
 * MusicInfo items. This MusicInfo is its own five-field class, separate from
 * PBMusicBase.MusicInfo.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBFloatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;

public final class PBMusic {
    public static final class GetMusicListReq extends MessageMicro<GetMusicListReq> {
        public static final int PAGE_PARAM_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"page_param"}, new Object[]{null}, GetMusicListReq.class);
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
    }

    public static final class GetMusicListRsp extends MessageMicro<GetMusicListRsp> {
        public static final int ITEM_LIST_FIELD_NUMBER = 3;
        public static final int PAGE_INFO_FIELD_NUMBER = 2;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        /**
         * All three fields are length-delimited nested or repeated messages, with tags 10, 18 and
         * 26 for fields 1 to 3 and a null default each.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"ret_info", "page_info", "item_list"}, new Object[]{null, null, null}, GetMusicListRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        /**
         * Starts empty; each occurrence of tag 26 holds one PBMusic.MusicInfo.
         */
        public final PBRepeatMessageField<MusicInfo> item_list = PBField.initRepeatMessage(MusicInfo.class);
    }

    public static final class MusicInfo extends MessageMicro<MusicInfo> {
        public static final int DURATION_FIELD_NUMBER = 4;
        public static final int FILE_URL_FIELD_NUMBER = 5;
        public static final int SINGER_FIELD_NUMBER = 3;
        public static final int SONG_ID_FIELD_NUMBER = 1;
        public static final int SONG_NAME_FIELD_NUMBER = 2;
        /**
         * duration is a float with wire type 5 (fixed 32-bit), so its tag is (4 << 3) | 5 = 37.
         * song_id is a string, unlike the numeric ids in the other message files.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 37, 42}, new String[]{"song_id", "song_name", "singer", "duration", "file_url"}, new Object[]{"", "", "", Float.valueOf(0.0f), ""}, MusicInfo.class);
        public final PBStringField song_id = PBField.initString("");
        public final PBStringField song_name = PBField.initString("");
        public final PBStringField singer = PBField.initString("");
        public final PBFloatField duration = PBField.initFloat(0.0f);
        public final PBStringField file_url = PBField.initString("");
    }
}
