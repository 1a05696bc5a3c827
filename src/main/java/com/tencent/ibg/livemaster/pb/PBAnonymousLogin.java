/*
 * Declares the login and token-change messages of an anonymous login flow for the MessageMicro
 * runtime. LoginReq and ChangeTokenReq share one field layout, and so do LoginRsp and
 * ChangeTokenRsp, so a change to one of a pair usually belongs in the other as well. Each response
 * embeds a PBRetCommon.RetInfo message as field 1 alongside uid, an encrypted token, host lists
 * and flags. LoginEntity is a separate five-field record of strings and a uint32. As in the other
 * message classes, the tag, name and default arrays in each FieldMap are parallel and follow the
 * public members' order.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBAnonymousLogin {
    /**
     * Ten fields numbered 1 to 11; number 5 is not used, so no tag 42 appears in this map.
     */
    public static final class ChangeTokenReq extends MessageMicro<ChangeTokenReq> {
        public static final int ACCOUNT_TYPE_FIELD_NUMBER = 3;
        public static final int CLIENT_TYPE_FIELD_NUMBER = 2;
        public static final int DEVICE_ID_FIELD_NUMBER = 4;
        public static final int DEVICE_INFO_FIELD_NUMBER = 8;
        public static final int ENCRYPTED_DATA_FIELD_NUMBER = 10;
        public static final int LATITUDE_FIELD_NUMBER = 7;
        public static final int LONGITUDE_FIELD_NUMBER = 6;
        public static final int QTX_VERSION_FIELD_NUMBER = 1;
        public static final int SEQ_FIELD_NUMBER = 9;
        public static final int VERSION_FIELD_NUMBER = 11;

        /**
         * Varints take tags 8, 16, 24 and 72 (fields 1, 2, 3 and 9). The length-delimited fields
         * take 34 for field 4, then 50, 58, 66 for fields 6 to 8, 82 for the bytes field 10 and 90
         * for field 11. For example, encrypted_data is (10 << 3) | 2 = 82.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 34, 50, 58, 66, 72, 82, 90}, new String[] {"qtx_version", "client_type", "account_type", "device_id", "longitude", "latitude", "device_info", "seq", "encrypted_data", "version"}, new Object[] {Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", "", "", Integer.valueOf(0), ByteStringMicro.EMPTY, ""}, ChangeTokenReq.class);

        public final PBUInt32Field qtx_version = PBField.initUInt32(0);
        public final PBUInt32Field client_type = PBField.initUInt32(0);
        public final PBUInt32Field account_type = PBField.initUInt32(0);
        public final PBStringField device_id = PBField.initString("");
        public final PBStringField longitude = PBField.initString("");
        public final PBStringField latitude = PBField.initString("");
        public final PBStringField device_info = PBField.initString("");
        public final PBUInt32Field seq = PBField.initUInt32(0);
        /**
         * Bytes field defaulting to ByteStringMicro.EMPTY, the same object given in the default
         * array.
         */
        public final PBBytesField encrypted_data = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBStringField version = PBField.initString("");
    }

    public static final class ChangeTokenRsp extends MessageMicro<ChangeTokenRsp> {
        public static final int ENCRYPTED_TOKEN_FIELD_NUMBER = 3;
        public static final int EXPIRE_TIME_FIELD_NUMBER = 4;
        public static final int HOST_LIST_FIELD_NUMBER = 6;
        public static final int IS_NEW_USER_FIELD_NUMBER = 9;
        public static final int OPENID_FIELD_NUMBER = 8;
        public static final int PUBLIC_KEY_FIELD_NUMBER = 5;
        public static final int QTX_HOST_LIST_FIELD_NUMBER = 7;
        public static final int RET_FIELD_NUMBER = 1;
        public static final int UID_FIELD_NUMBER = 2;

        /**
         * ret, at tag 10 = (1 << 3) | 2, is an embedded message and so has a null default.
         * is_new_user, at tag 72 = (9 << 3) | 0, is a varint bool defaulting to false. host_list
         * and qtx_host_list are repeated strings at tags 50 and 58.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 26, 32, 42, 50, 58, 66, 72}, new String[] {"ret", "uid", "encrypted_token", "expire_time", "public_key", "host_list", "qtx_host_list", "openid", "is_new_user"}, new Object[] {null, Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), "", "", "", "", Boolean.valueOf(false)}, ChangeTokenRsp.class);

        /**
         * Unlike the other members this one is not final, so callers can replace the whole nested
         * message object; the others are only mutated through their PBField.
         */
        public PBRetCommon.RetInfo ret = new PBRetCommon.RetInfo();
        public final PBUInt32Field uid = PBField.initUInt32(0);
        public final PBBytesField encrypted_token = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field expire_time = PBField.initUInt32(0);
        public final PBStringField public_key = PBField.initString("");
        /**
         * Repeated string field, empty until set; each element is written as its own tag-50 entry.
         */
        public final PBRepeatField<String> host_list = PBField.initRepeat(PBStringField.__repeatHelper__);
        public final PBRepeatField<String> qtx_host_list = PBField.initRepeat(PBStringField.__repeatHelper__);
        public final PBStringField openid = PBField.initString("");
        public final PBBoolField is_new_user = PBField.initBool(false);
    }

    public static final class LoginEntity extends MessageMicro<LoginEntity> {
        public static final int NONCE_FIELD_NUMBER = 3;
        public static final int OPENID_FIELD_NUMBER = 1;
        public static final int SECRET_KEY_FIELD_NUMBER = 5;
        public static final int TICKET_FIELD_NUMBER = 2;
        public static final int TIMESTAMP_FIELD_NUMBER = 4;

        /**
         * openid, ticket and nonce are strings at tags 10, 18, 26. timestamp is a uint32 varint at
         * 32 = (4 << 3) | 0. secret_key is a string at 42 = (5 << 3) | 2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18, 26, 32, 42}, new String[] {"openid", "ticket", "nonce", "timestamp", "secret_key"}, new Object[] {"", "", "", Integer.valueOf(0), ""}, LoginEntity.class);

        public final PBStringField openid = PBField.initString("");
        public final PBStringField ticket = PBField.initString("");
        public final PBStringField nonce = PBField.initString("");
        public final PBUInt32Field timestamp = PBField.initUInt32(0);
        public final PBStringField secret_key = PBField.initString("");
    }

    /**
     * Same field numbers, wire types and defaults as ChangeTokenReq, so both requests are filled
     * the same way.
     */
    public static final class LoginReq extends MessageMicro<LoginReq> {
        public static final int ACCOUNT_TYPE_FIELD_NUMBER = 3;
        public static final int CLIENT_TYPE_FIELD_NUMBER = 2;
        public static final int DEVICE_ID_FIELD_NUMBER = 4;
        public static final int DEVICE_INFO_FIELD_NUMBER = 8;
        public static final int ENCRYPTED_DATA_FIELD_NUMBER = 10;
        public static final int LATITUDE_FIELD_NUMBER = 7;
        public static final int LONGITUDE_FIELD_NUMBER = 6;
        public static final int QTX_VERSION_FIELD_NUMBER = 1;
        public static final int SEQ_FIELD_NUMBER = 9;
        public static final int VERSION_FIELD_NUMBER = 11;

        /**
         * Matches ChangeTokenReq's map entry for entry; only the class literal differs.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 34, 50, 58, 66, 72, 82, 90}, new String[] {"qtx_version", "client_type", "account_type", "device_id", "longitude", "latitude", "device_info", "seq", "encrypted_data", "version"}, new Object[] {Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", "", "", Integer.valueOf(0), ByteStringMicro.EMPTY, ""}, LoginReq.class);

        public final PBUInt32Field qtx_version = PBField.initUInt32(0);
        public final PBUInt32Field client_type = PBField.initUInt32(0);
        public final PBUInt32Field account_type = PBField.initUInt32(0);
        public final PBStringField device_id = PBField.initString("");
        public final PBStringField longitude = PBField.initString("");
        public final PBStringField latitude = PBField.initString("");
        public final PBStringField device_info = PBField.initString("");
        public final PBUInt32Field seq = PBField.initUInt32(0);
        public final PBBytesField encrypted_data = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBStringField version = PBField.initString("");
    }

    public static final class LoginRsp extends MessageMicro<LoginRsp> {
        public static final int ENCRYPTED_TOKEN_FIELD_NUMBER = 3;
        public static final int EXPIRE_TIME_FIELD_NUMBER = 4;
        public static final int HOST_LIST_FIELD_NUMBER = 6;
        public static final int IS_NEW_USER_FIELD_NUMBER = 9;
        public static final int OPENID_FIELD_NUMBER = 8;
        public static final int PUBLIC_KEY_FIELD_NUMBER = 5;
        public static final int QTX_HOST_LIST_FIELD_NUMBER = 7;
        public static final int RET_FIELD_NUMBER = 1;
        public static final int UID_FIELD_NUMBER = 2;

        /**
         * Entry for entry the same as ChangeTokenRsp's map, with ret first at tag 10 and a null
         * default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 26, 32, 42, 50, 58, 66, 72}, new String[] {"ret", "uid", "encrypted_token", "expire_time", "public_key", "host_list", "qtx_host_list", "openid", "is_new_user"}, new Object[] {null, Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), "", "", "", "", Boolean.valueOf(false)}, LoginRsp.class);

        /**
         * Not final, as in ChangeTokenRsp; it starts as a new empty instance rather than null, so
         * it can be read before any parse.
         */
        public PBRetCommon.RetInfo ret = new PBRetCommon.RetInfo();
        public final PBUInt32Field uid = PBField.initUInt32(0);
        public final PBBytesField encrypted_token = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field expire_time = PBField.initUInt32(0);
        public final PBStringField public_key = PBField.initString("");
        public final PBRepeatField<String> host_list = PBField.initRepeat(PBStringField.__repeatHelper__);
        public final PBRepeatField<String> qtx_host_list = PBField.initRepeat(PBStringField.__repeatHelper__);
        public final PBStringField openid = PBField.initString("");
        public final PBBoolField is_new_user = PBField.initBool(false);
    }
}
