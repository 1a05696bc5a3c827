/*
 * Defines the protobuf messages for one discovery-page exchange. HomeDiscoveryPageReq carries
 * paging parameters and a string region filter. HomeDiscoveryPageRsp returns a RetInfo, paging
 * info and a repeated list of DiscoveryItem, and each DiscoveryItem wraps a numeric type plus one
 * nested message per PBHomeElement block kind. Every message extends MessageMicro and describes
 * itself through a static field map whose tag, name and default arrays run in the same order as
 * its declared fields.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBHomeDiscoveryPage {
    /**
     * Besides the varint type, each of the four block fields starts as a fresh empty PBHomeElement
     * instance rather than null.
     */
    public static final class DiscoveryItem extends MessageMicro<DiscoveryItem> {
        public static final int TYPE_FIELD_NUMBER = 1;
        public static final int VOOV_BANNER_FIELD_NUMBER = 2;
        public static final int VOOV_CHANNEL_FIELD_NUMBER = 3;
        public static final int VOOV_CATEGORY_VIDEO_FIELD_NUMBER = 4;
        public static final int VOOV_CATEGORY_SHORT_VIDEO_FIELD_NUMBER = 5;

        /**
         * Each tag is the field number shifted left three bits, OR'd with the wire type. So type,
         * field 1 as a varint, gives 1<<3|0 = 8, while the four nested messages are
         * length-delimited; for example, field 2 gives 2<<3|2 = 18. The default 0 matches
         * initUInt32(0), and null stands in the defaults for each message field.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                8, 18, 26, 34, 42
            },
                new String[] {
                "type", "voov_banner", "voov_channel", "voov_category_video", "voov_category_short_video"
            },
                new Object[] {
                0, null, null, null, null
            },
                com.tencent.ibg.livemaster.pb.PBHomeDiscoveryPage.DiscoveryItem.class
        );

        /**
         * @type_id = 1
         */
        public final PBUInt32Field type = PBField.initUInt32(0);

        /**
         * @type_id = 2
         */
        public PBHomeElement.VOOVBanner voov_banner = new PBHomeElement.VOOVBanner();

        /**
         * @type_id = 3
         */
        public PBHomeElement.VOOVChannel voov_channel = new PBHomeElement.VOOVChannel();

        /**
         * @type_id = 4
         */
        public PBHomeElement.VOOVCategoryVideo voov_category_video = new PBHomeElement.VOOVCategoryVideo();

        /**
         * @type_id = 5
         */
        public PBHomeElement.VOOVCategoryShortVideo voov_category_short_video = new PBHomeElement.VOOVCategoryShortVideo();
    }

    public static final class HomeDiscoveryPageRsp extends MessageMicro<HomeDiscoveryPageRsp> {
        public static final int RETINFO_FIELD_NUMBER = 1;
        public static final int PAGE_INFO_FIELD_NUMBER = 2;
        public static final int DISCOVERY_ITEM_FIELD_NUMBER = 3;

        /**
         * All three fields are length-delimited (wire type 2), giving tags 10, 18 and 26 for
         * fields 1 to 3. Because discovery_item is repeated, each item is encoded as its own
         * field-3 entry.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                10, 18, 26
            },
                new String[] {
                "retInfo", "page_info", "discovery_item"
            },
                new Object[] {
                null, null, null
            },
                com.tencent.ibg.livemaster.pb.PBHomeDiscoveryPage.HomeDiscoveryPageRsp.class
        );

        /**
         * @type_id = 1
         */
        public com.tencent.ibg.livemaster.pb.PBRetCommon.RetInfo retInfo = new com.tencent.ibg.livemaster.pb.PBRetCommon.RetInfo();

        /**
         * @type_id = 2
         */
        public com.tencent.ibg.livemaster.pb.PBList.ListReturnDataInfo page_info = new com.tencent.ibg.livemaster.pb.PBList.ListReturnDataInfo();

        /**
         * @type_id = 3
         */
        public final PBRepeatMessageField<DiscoveryItem> discovery_item = PBField.initRepeatMessage(DiscoveryItem.class);
    }

    public static final class HomeDiscoveryPageReq extends MessageMicro<HomeDiscoveryPageReq> {
        public static final int PAGE_PARAM_FIELD_NUMBER = 1;
        public static final int REGION_FILTER_FIELD_NUMBER = 2;

        /**
         * page_param is a nested message at tag 1<<3|2 = 10 with a null default. region_filter is
         * a length-delimited string at tag 18 whose default matches the one passed to initString.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                10, 18
            },
                new String[] {
                "page_param", "region_filter"
            },
                new Object[] {
                null, ""
            },
                com.tencent.ibg.livemaster.pb.PBHomeDiscoveryPage.HomeDiscoveryPageReq.class
        );

        /**
         * @type_id = 1
         */
        public com.tencent.ibg.livemaster.pb.PBList.ListOperationParam page_param = new com.tencent.ibg.livemaster.pb.PBList.ListOperationParam();

        /**
         * @type_id = 2
         */
        public final PBStringField region_filter = PBField.initString("");
    }
}
