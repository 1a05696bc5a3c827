/*
 * Defines protobuf-micro request and response messages for short-video albums: favoriting,
 * unfavoriting, listing favorites, scanning by filters, listing an album's videos, batch and
 * single lookup, update, delete and add. Each response puts a PBRetCommon.RetInfo ret_info at
 * field 1. Paged requests put a PBList.ListOperationParam page_param at field 1. The paged
 * responses GetAlbumsInFavoritesRsp, ScanAlbumRsp and GetAlbumShortVideoListRsp carry a
 * PBList.ListReturnDataInfo page_info at field 2. Album data travels as
 * PBShortVideoElement.AlbumInfo. Each class registers parallel tag, name and default arrays
 * through initFieldMap in its static block.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBShortVideoAlbum {

    /**
     * 添加到收藏集
     */
    public static final class AddAlbumToFavoritesReq extends MessageMicro<AddAlbumToFavoritesReq> {
        /**
         * uin is a 32-bit unsigned varint here, unlike the 64-bit user fields in the share
         * broadcast message.
         */
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBStringField album_id = PBField.initString("");

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int UIN_FIELD_NUMBER = 1;

        public static final int ALBUM_ID_FIELD_NUMBER = 2;

        static {
            // 8 is uin as field 1, varint. 18 = 2 × 8 + 2 is album_id as field 2,
            // length-delimited.
            int[] i = {8, 18};
            String[] s = {"uin", "album_id"};
            Object[] o = {0, ""};
            __fieldMap__ = initFieldMap(i, s, o, AddAlbumToFavoritesReq.class);
        }
    }

    /**
     * Holds only the common return info, so success or failure is read from ret_info.
     */
    public static final class AddAlbumToFavoritesRsp extends MessageMicro<AddAlbumToFavoritesRsp> {
        /**
         * optional RetInfo ret_info = 1;
         */
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int RET_INFO_FIELD_NUMBER = 1;

        static {
            // Tag 10 = 1 × 8 + 2: nested messages are length-delimited. The registered default is
            // null, while the Java field itself starts as an empty RetInfo instance.
            int[] i = {10};
            String[] s = {"ret_info"};
            Object[] o = {null};
            __fieldMap__ = initFieldMap(i, s, o, AddAlbumToFavoritesRsp.class);
        }
    }

    /**
     * 从收藏集中删除
     */
    public static final class RemoveAlbumFromFavoritesReq
            extends MessageMicro<RemoveAlbumFromFavoritesReq> {
        /**
         * Same field layout and tags as AddAlbumToFavoritesReq, so only the message type tells the
         * two operations apart.
         */
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBStringField album_id = PBField.initString("");

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int UIN_FIELD_NUMBER = 1;

        public static final int ALBUM_ID_FIELD_NUMBER = 2;

        static {
            int i[] = {8, 18};
            String s[] = {"uin", "album_id"};
            // C-style array declarations here are equivalent to the int[] form used elsewhere.
            Object o[] = new Object[]{0, ""};
            __fieldMap__ = initFieldMap(i, s, o, RemoveAlbumFromFavoritesReq.class);
        }
    }

    /**
     * Mirrors AddAlbumToFavoritesRsp: a single ret_info at field 1.
     */
    public static final class RemoveAlbumFromFavoritesRsp
            extends MessageMicro<RemoveAlbumFromFavoritesRsp> {
        /**
         * optional RetInfo ret_info = 1;
         */
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int RET_INFO_FIELD_NUMBER = 1;

        static {
            int[] i = {10};
            String[] s = {"ret_info"};
            Object[] o = {null};
            __fieldMap__ = initFieldMap(i, s, o, RemoveAlbumFromFavoritesRsp.class);
        }
    }

    /**
     * 获取收藏集列表
     */
    public static final class GetAlbumsInFavoritesReq
            extends MessageMicro<GetAlbumsInFavoritesReq> {
        /**
         * page_param is not final and starts as an empty ListOperationParam instance, so callers
         * can fill it in place or replace it.
         */
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
        public final PBUInt32Field uin = PBField.initUInt32(0);

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int PAGE_PARAM_FIELD_NUMBER = 1;

        public static final int UIN_FIELD_NUMBER = 2;

        static {
            // 10 is page_param as field 1, length-delimited. 16 = 2 × 8 + 0 is uin as field 2,
            // varint.
            int[] i = {10, 16};
            String[] s = {"page_param", "uin"};
            Object[] o = {null, 0};
            __fieldMap__ = initFieldMap(i, s, o, GetAlbumsInFavoritesReq.class);
        }
    }

    /**
     * Combines return info, paging state and the page of favorited albums.
     */
    public static final class GetAlbumsInFavoritesRsp
            extends MessageMicro<GetAlbumsInFavoritesRsp> {
        /**
         * optional RetInfo ret_info = 1;
         */
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        /**
         * Repeated AlbumInfo messages under field 3. Each element is encoded as its own
         * length-delimited entry with tag 26.
         */
        public final PBRepeatMessageField<PBShortVideoElement.AlbumInfo>
                item_list =
                PBField.initRepeatMessage(PBShortVideoElement.AlbumInfo.class);

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int RET_INFO_FIELD_NUMBER = 1;

        public static final int PAGE_INFO_FIELD_NUMBER = 2;

        public static final int ITEM_LIST_FIELD_NUMBER = 3;

        static {
            int[] i = {10, 18, 26};
            String[] s = {"ret_info", "page_info", "item_list"};
            // Every default is null because each of the three fields is a message or a repeated
            // message.
            Object[] o = {null, null, null};
            __fieldMap__ = initFieldMap(i, s, o, GetAlbumsInFavoritesRsp.class);
        }
    }

    /**
     * Same fields and tags as GetAlbumsInFavoritesRsp.
     */
    public static final class ScanAlbumRsp extends MessageMicro<ScanAlbumRsp> {
        /**
         * optional RetInfo ret_info = 1;
         */
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        public final PBRepeatMessageField<PBShortVideoElement.AlbumInfo>
                item_list =
                PBField.initRepeatMessage(PBShortVideoElement.AlbumInfo.class);

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int RET_INFO_FIELD_NUMBER = 1;

        public static final int PAGE_INFO_FIELD_NUMBER = 2;

        public static final int ITEM_LIST_FIELD_NUMBER = 3;

        static {
            int[] i = {10, 18, 26};
            String[] s = {"ret_info", "page_info", "item_list"};
            Object[] o = {null, null, null};
            __fieldMap__ = initFieldMap(i, s, o, ScanAlbumRsp.class);
        }

    }

    /**
     * Filters for an album scan: title, owner, region and type, plus paging at field 1.
     */
    public static final class ScanAlbumReq extends MessageMicro<ScanAlbumReq> {
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
        public final PBStringField title = PBField.initString("");
        public final PBUInt32Field owner_uin = PBField.initUInt32(0);
        public final PBStringField region = PBField.initString("");
        public final PBUInt32Field type = PBField.initUInt32(0);

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int PAGE_PARAM_FIELD_NUMBER = 1;

        public static final int TITLE_FIELD_NUMBER = 2;

        public static final int OWNER_UIN_FIELD_NUMBER = 3;

        public static final int REGION_FIELD_NUMBER = 4;

        public static final int TYPE_FIELD_NUMBER = 5;

        static {
            // 10 is page_param (message, field 1) and 18 is title (string, field 2). 24 = 3 × 8 +
            // 0 is owner_uin (varint), 34 = 4 × 8 + 2 is region (string) and 40 = 5 × 8 + 0 is
            // type (varint).
            int[] i = {10, 18, 24, 34, 40};
            String[] s = {"page_param", "title", "owner_uin", "region", "type"};
            // Defaults follow each field's kind: null for the message, empty strings for title and
            // region, Integer 0 for the two uint32 fields.
            Object[] o = {null, "", 0, "", 0};
            __fieldMap__ = initFieldMap(i, s, o, ScanAlbumReq.class);
        }
    }

    /**
     * Returns the album's own AlbumInfo at field 3 beside the page of ShortVideoEntranceInfo items
     * at field 4.
     */
    public static final class GetAlbumShortVideoListRsp
            extends MessageMicro<GetAlbumShortVideoListRsp> {
        /**
         * optional RetInfo ret_info = 1;
         */
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        public PBShortVideoElement.AlbumInfo album_info = new PBShortVideoElement.AlbumInfo();
        public final PBRepeatMessageField<PBShortVideoElement.ShortVideoEntranceInfo>
                item_list =
                PBField.initRepeatMessage(PBShortVideoElement.ShortVideoEntranceInfo.class);

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int RET_INFO_FIELD_NUMBER = 1;

        public static final int PAGE_INFO_FIELD_NUMBER = 2;

        public static final int ALBUM_INFO_FIELD_NUMBER = 3;

        public static final int ITEM_LIST_FIELD_NUMBER = 4;

        static {
            // Fields 1–4 are all length-delimited messages or repeated messages, giving 10, 18, 26
            // and 34 (4 × 8 + 2).
            int[] i = {10, 18, 26, 34};
            String[] s = {"ret_info", "page_info", "album_info", "item_list"};
            Object[] o = {null, null, null, null};
            __fieldMap__ = initFieldMap(i, s, o, GetAlbumShortVideoListRsp.class);
        }
    }

    /**
     * album_id selects the album and page_param selects the page within it.
     */
    public static final class GetAlbumShortVideoListReq
            extends MessageMicro<GetAlbumShortVideoListReq> {
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
        public final PBStringField album_id = PBField.initString("");

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int PAGE_PARAM_FIELD_NUMBER = 1;

        public static final int ALBUM_ID_FIELD_NUMBER = 2;

        static {
            int[] i = {10, 18};
            String[] s = {"page_param", "album_id"};
            Object[] o = {null, ""};
            __fieldMap__ = initFieldMap(i, s, o, GetAlbumShortVideoListReq.class);
        }
    }

    /**
     * Returns found albums as a repeated list at field 2, with no paging info.
     */
    public static final class BatchGetAlbumsRsp extends MessageMicro<BatchGetAlbumsRsp> {
        /**
         * optional RetInfo ret_info = 1;
         */
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public final PBRepeatMessageField<PBShortVideoElement.AlbumInfo>
                item_list =
                PBField.initRepeatMessage(PBShortVideoElement.AlbumInfo.class);

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int RET_INFO_FIELD_NUMBER = 1;

        public static final int ITEM_LIST_FIELD_NUMBER = 2;

        static {
            int[] i = {10, 18};
            String[] s = {"ret_info", "item_list"};
            Object[] o = {null, null};
            __fieldMap__ = initFieldMap(i, s, o, BatchGetAlbumsRsp.class);
        }
    }

    public static final class BatchGetAlbumsReq extends MessageMicro<BatchGetAlbumsReq> {
        /**
         * A repeated string field built with PBStringField.__repeatHelper__, so several album ids
         * can be sent in one request.
         */
        public final PBRepeatField<String> album_id = PBField.initRepeat(PBStringField.__repeatHelper__);

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int ALBUM_ID_FIELD_NUMBER = 1;

        static {
            // Repeated strings are length-delimited, so each id is written as a separate entry
            // under tag 10 (field 1).
            int[] i = {10};
            String[] s = {"album_id"};
            // The default is the element type's empty string, not null as with the message-typed
            // fields.
            Object[] o = {""};
            __fieldMap__ = initFieldMap(i, s, o, BatchGetAlbumsReq.class);
        }
    }

    /**
     * A single album lookup returns the AlbumInfo at field 2 instead of a list.
     */
    public static final class GetSingleAlbumRsp extends MessageMicro<GetSingleAlbumRsp> {
        /**
         * optional RetInfo ret_info = 1;
         */
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

        /**
         * Starts as an empty AlbumInfo instance; a caller reading it gets that object with its
         * defaults when the field was absent.
         */
        public PBShortVideoElement.AlbumInfo info = new PBShortVideoElement.AlbumInfo();

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int RET_INFO_FIELD_NUMBER = 1;

        public static final int INFO_FIELD_NUMBER = 2;

        static {
            int[] i = {10, 18};
            String[] s = {"ret_info", "info"};
            Object[] o = {null, null};
            __fieldMap__ = initFieldMap(i, s, o, GetSingleAlbumRsp.class);
        }
    }

    public static final class GetSingleAlbumReq extends MessageMicro<GetSingleAlbumReq> {
        public final PBStringField album_id = PBField.initString("");

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int ALBUM_ID_FIELD_NUMBER = 1;

        static {
            // 10 = 1 × 8 + 2: album_id is field 1, length-delimited.
            int[] i = {10};
            String[] s = {"album_id"};
            Object[] o = {""};
            __fieldMap__ = initFieldMap(i, s, o, GetSingleAlbumReq.class);
        }
    }

    /**
     * Only ret_info is returned, so the updated album is not echoed back.
     */
    public static final class UpdateAlbumRsp extends MessageMicro<UpdateAlbumRsp> {
        /**
         * optional RetInfo ret_info = 1;
         */
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int RET_INFO_FIELD_NUMBER = 1;

        static {
            int[] i = {10};
            String[] s = {"ret_info"};
            Object[] o = {null};
            __fieldMap__ = initFieldMap(i, s, o, UpdateAlbumRsp.class);
        }
    }

    /**
     * Sends the whole AlbumInfo at field 1.
     */
    public static final class UpdateAlbumReq extends MessageMicro<UpdateAlbumReq> {
        public PBShortVideoElement.AlbumInfo info = new PBShortVideoElement.AlbumInfo();

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int INFO_FIELD_NUMBER = 1;

        static {
            int[] i = {10};
            String[] s = {"info"};
            Object[] o = {null};
            __fieldMap__ = initFieldMap(i, s, o, UpdateAlbumReq.class);
        }
    }

    /**
     * Only the return info comes back from a delete.
     */
    public static final class DeleteAlbumRsp extends MessageMicro<DeleteAlbumRsp> {
        /**
         * optional RetInfo ret_info = 1;
         */
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int RET_INFO_FIELD_NUMBER = 1;

        static {
            int[] i = {10};
            String[] s = {"ret_info"};
            Object[] o = {null};
            __fieldMap__ = initFieldMap(i, s, o, DeleteAlbumRsp.class);
        }
    }

    /**
     * Identifies the album to delete by its string id alone.
     */
    public static final class DeleteAlbumReq extends MessageMicro<DeleteAlbumReq> {
        public final PBStringField album_id = PBField.initString("");

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int ALBUM_ID_FIELD_NUMBER = 1;

        static {
            int[] i = {10};
            String[] s = {"album_id"};
            Object[] o = {""};
            __fieldMap__ = initFieldMap(i, s, o, DeleteAlbumReq.class);
        }
    }

    /**
     * Returns the id of the newly added album at field 2 beside ret_info.
     */
    public static final class AddAlbumRsp extends MessageMicro<AddAlbumRsp> {
        /**
         * optional RetInfo ret_info = 1;
         */
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public final PBStringField album_id = PBField.initString("");

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int RET_INFO_FIELD_NUMBER = 1;

        public static final int ALBUM_ID_FIELD_NUMBER = 2;

        static {
            // 10 is ret_info (message, field 1) and 18 is album_id (string, field 2).
            int[] i = {10, 18};
            String[] s = {"ret_info", "album_id"};
            Object[] o = {null, ""};
            __fieldMap__ = initFieldMap(i, s, o, AddAlbumRsp.class);
        }
    }

    /**
     * Uses the same single AlbumInfo layout as UpdateAlbumReq, so the message type alone
     * distinguishes adding from updating.
     */
    public static final class AddAlbumReq extends MessageMicro<AddAlbumReq> {
        public PBShortVideoElement.AlbumInfo info = new PBShortVideoElement.AlbumInfo();

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int INFO_FIELD_NUMBER = 1;

        static {
            int[] i = {10};
            String[] s = {"info"};
            Object[] o = {null};
            __fieldMap__ = initFieldMap(i, s, o, AddAlbumReq.class);
        }
    }
}
