/*
 * Defines the home page configuration messages. HomePageConfigReq sends a uin, and
 * HomePageConfigRsp returns a RetInfo, a fake_red_dot value, a default_tab_id and a repeated list
 * of HomePageTabInfo. Each tab info holds a tab_id, a refresh_time_interval and repeated
 * HomePageTabTitleInfo entries pairing a language_key with a wording string. A separate pair,
 * HomePageShortVideoAutoOpenReq/Rsp, sends uin and platform and returns a RetInfo with an
 * auto_open value. Each static field map lists tags, names and defaults in declaration order.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBHomePageConfig {
    /**
     * The tab_info list is made of the HomePageTabInfo messages declared later in this same class.
     */
    public static final class HomePageConfigRsp extends MessageMicro<HomePageConfigRsp> {
        public static final int RET_INFO_FIELD_NUMBER = 1;
        public static final int FAKE_RED_DOT_FIELD_NUMBER = 2;
        public static final int DEFAULT_TAB_ID_FIELD_NUMBER = 3;
        public static final int TAB_INFO_FIELD_NUMBER = 4;

        /**
         * ret_info and tab_info are length-delimited, at tags 1<<3|2 = 10 and 4<<3|2 = 34.
         * fake_red_dot and default_tab_id are varints, at 2<<3|0 = 16 and 3<<3|0 = 24, each
         * defaulting to 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                10, 16, 24, 34
            },
                new String[] {
                "ret_info", "fake_red_dot", "default_tab_id", "tab_info"
            },
                new Object[] {
                null, 0, 0, null
            },
                com.tencent.ibg.livemaster.pb.PBHomePageConfig.HomePageConfigRsp.class
        );

        /**
         * @type_id = 1
         */
        public com.tencent.ibg.livemaster.pb.PBRetCommon.RetInfo ret_info = new com.tencent.ibg.livemaster.pb.PBRetCommon.RetInfo();

        /**
         * @type_id = 2
         */
        public final PBUInt32Field fake_red_dot = PBField.initUInt32(0);

        /**
         * @type_id = 3
         */
        public final PBUInt32Field default_tab_id = PBField.initUInt32(0);

        /**
         * @type_id = 4
         */
        public final PBRepeatMessageField<HomePageTabInfo> tab_info = PBField.initRepeatMessage(HomePageTabInfo.class);
    }

    public static final class HomePageConfigReq extends MessageMicro<HomePageConfigReq> {
        public static final int UIN_FIELD_NUMBER = 1;

        /**
         * A single varint field 1, so the tag is 8 and the default 0 matches initUInt32(0).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                8
            },
                new String[] {
                "uin"
            },
                new Object[] {
                0
            },
                com.tencent.ibg.livemaster.pb.PBHomePageConfig.HomePageConfigReq.class
        );

        /**
         * @type_id = 1
         */
        public final PBUInt32Field uin = PBField.initUInt32(0);
    }

    /**
     * tab_id and refresh_time_interval are plain uint32 values with default 0. The title list is
     * repeated, so one tab can carry several title entries, each with its own language_key.
     */
    public static final class HomePageTabInfo extends MessageMicro<HomePageTabInfo> {
        public static final int TAB_ID_FIELD_NUMBER = 1;
        public static final int TITLE_INFO_FIELD_NUMBER = 2;
        public static final int REFRESH_TIME_INTERVAL_FIELD_NUMBER = 3;

        /**
         * Varint fields 1 and 3 give tags 8 and 24, and the repeated title list at field 2 gives
         * 18.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                8, 18, 24
            },
                new String[] {
                "tab_id", "title_info", "refresh_time_interval"
            },
                new Object[] {
                0, null, 0
            },
                com.tencent.ibg.livemaster.pb.PBHomePageConfig.HomePageTabInfo.class
        );

        /**
         * @type_id = 1
         */
        public final PBUInt32Field tab_id = PBField.initUInt32(0);

        /**
         * @type_id = 2
         */
        public final PBRepeatMessageField<HomePageTabTitleInfo> title_info = PBField.initRepeatMessage(HomePageTabTitleInfo.class);

        /**
         * @type_id = 3
         */
        public final PBUInt32Field refresh_time_interval = PBField.initUInt32(0);
    }

    public static final class HomePageTabTitleInfo extends MessageMicro<HomePageTabTitleInfo> {
        public static final int LANGUAGE_KEY_FIELD_NUMBER = 1;
        public static final int WORDING_FIELD_NUMBER = 2;

        /**
         * Both strings are length-delimited, at tags 10 and 18.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                10, 18
            },
                new String[] {
                "language_key", "wording"
            },
                new Object[] {
                "", ""
            },
                com.tencent.ibg.livemaster.pb.PBHomePageConfig.HomePageTabTitleInfo.class
        );

        /**
         * @type_id = 1
         */
        public final PBStringField language_key = PBField.initString("");

        /**
         * @type_id = 2
         */
        public final PBStringField wording = PBField.initString("");
    }

    /**
     * Response for the short-video auto-open query: a RetInfo plus a uint32 auto_open.
     */
    public static final class HomePageShortVideoAutoOpenRsp extends MessageMicro<HomePageShortVideoAutoOpenRsp> {
        public static final int RET_INFO_FIELD_NUMBER = 1;
        public static final int AUTO_OPEN_FIELD_NUMBER = 2;

        /**
         * ret_info is a message at tag 10, and auto_open is a varint at 2<<3|0 = 16 with default
         * 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                10, 16
            },
                new String[] {
                "ret_info", "auto_open"
            },
                new Object[] {
                null, 0
            },
                com.tencent.ibg.livemaster.pb.PBHomePageConfig.HomePageShortVideoAutoOpenRsp.class
        );

        /**
         * @type_id = 1
         */
        public com.tencent.ibg.livemaster.pb.PBRetCommon.RetInfo ret_info = new com.tencent.ibg.livemaster.pb.PBRetCommon.RetInfo();

        /**
         * @type_id = 2
         */
        public final PBUInt32Field auto_open = PBField.initUInt32(0);
    }

    /**
     * Keeps uin at field 1 like HomePageConfigReq and adds platform as field 2.
     */
    public static final class HomePageShortVideoAutoOpenReq extends MessageMicro<HomePageShortVideoAutoOpenReq> {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int PLATFORM_FIELD_NUMBER = 2;

        /**
         * Both fields are varints, so the tags are 1<<3|0 = 8 and 2<<3|0 = 16, and both defaults
         * are 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                8, 16
            },
                new String[] {
                "uin", "platform"
            },
                new Object[] {
                0, 0
            },
                com.tencent.ibg.livemaster.pb.PBHomePageConfig.HomePageShortVideoAutoOpenReq.class
        );

        /**
         * @type_id = 1
         */
        public final PBUInt32Field uin = PBField.initUInt32(0);

        /**
         * @type_id = 2
         */
        public final PBUInt32Field platform = PBField.initUInt32(0);
    }
}
