/*
 * Declares the protobuf envelope for business calls: a request with a header of seven unsigned
 * integers (client_version, uid, client_type, seq, cipher, cmd, subcmd), an opaque byte body and
 * three string fields, and a response with the same integer header plus a nested RetInfo result
 * and a byte body. Each nested class hands MessageMicro a field map whose names match its public
 * field names, so the library can encode and decode instances. Bodies are raw bytes, so any
 * payload inside them travels already encoded and has to be decoded with its own message type.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBBusiness {

    public static final class BusinessReq extends MessageMicro<BusinessReq> {
        /**
         * Each tag is the field number shifted left three bits ORed with the wire type: 8 = 1<<3|0
         * is a varint for client_version, 66 = 8<<3|2 is length-delimited for req_body, and 90 =
         * 11<<3|2 is sign. The tag, name and default arrays are matched by position, so adding a
         * field means adding an entry to all three at the same index, plus a public field and its
         * constant.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 56, 66, 74, 82, 90}, new String[]{"client_version", "uid", "client_type", "seq", "cipher", "cmd", "subcmd", "req_body", "nonce", "timestamp", "sign"}, new Object[]{0, 0, 0, 0, 0, 0, 0, ByteStringMicro.EMPTY, "", "", ""}, BusinessReq.class);
        /**
         * Each constant must equal its tag shifted right three bits, for example 40 >> 3 = 5 for
         * cipher.
         */
        public static final int CIPHER_FIELD_NUMBER = 5;
        public static final int CLIENT_TYPE_FIELD_NUMBER = 3;
        public static final int CLIENT_VERSION_FIELD_NUMBER = 1;
        public static final int CMD_FIELD_NUMBER = 6;
        public static final int NONCE_FIELD_NUMBER = 9;
        public static final int REQ_BODY_FIELD_NUMBER = 8;
        public static final int SEQ_FIELD_NUMBER = 4;
        public static final int SIGN_FIELD_NUMBER = 11;
        public static final int SUBCMD_FIELD_NUMBER = 7;
        public static final int TIMESTAMP_FIELD_NUMBER = 10;
        public static final int UID_FIELD_NUMBER = 2;
        public final PBUInt32Field client_version = PBField.initUInt32(0);
        public final PBUInt32Field uid = PBField.initUInt32(0);
        public final PBUInt32Field client_type = PBField.initUInt32(0);
        public final PBUInt32Field seq = PBField.initUInt32(0);
        public final PBUInt32Field cipher = PBField.initUInt32(0);
        public final PBUInt32Field cmd = PBField.initUInt32(0);
        public final PBUInt32Field subcmd = PBField.initUInt32(0);
        /**
         * Starts as the shared empty byte string, so an unset body encodes as zero bytes rather
         * than null.
         */
        public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * nonce, timestamp and sign are all strings with an empty default; timestamp is not
         * numeric on the wire.
         */
        public final PBStringField nonce = PBField.initString("");
        public final PBStringField timestamp = PBField.initString("");
        public final PBStringField sign = PBField.initString("");
    }

    /**
     * Repeats tags 8 through 56 of BusinessReq for the header, then swaps the body and strings for
     * ret (66 = 8<<3|2) and rsp_body (74 = 9<<3|2).
     */
    public static final class BusinessRsp extends MessageMicro<BusinessRsp> {
        /**
         * The null default at position eight belongs to ret: a nested message has no scalar
         * default value.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 56, 66, 74}, new String[]{"client_version", "uid", "client_type", "seq", "cipher", "cmd", "subcmd", "ret", "rsp_body"}, new Object[]{0, 0, 0, 0, 0, 0, 0, null, ByteStringMicro.EMPTY}, BusinessRsp.class);
        public static final int CIPHER_FIELD_NUMBER = 5;
        public static final int CLIENT_TYPE_FIELD_NUMBER = 3;
        public static final int CLIENT_VERSION_FIELD_NUMBER = 1;
        public static final int CMD_FIELD_NUMBER = 6;
        public static final int RET_FIELD_NUMBER = 8;
        public static final int RSP_BODY_FIELD_NUMBER = 9;
        public static final int SEQ_FIELD_NUMBER = 4;
        public static final int SUBCMD_FIELD_NUMBER = 7;
        public static final int UID_FIELD_NUMBER = 2;
        public final PBUInt32Field client_version = PBField.initUInt32(0);
        public final PBUInt32Field uid = PBField.initUInt32(0);
        public final PBUInt32Field client_type = PBField.initUInt32(0);
        public final PBUInt32Field seq = PBField.initUInt32(0);
        public final PBUInt32Field cipher = PBField.initUInt32(0);
        public final PBUInt32Field cmd = PBField.initUInt32(0);
        public final PBUInt32Field subcmd = PBField.initUInt32(0);
        /**
         * Starts as an empty RetInfo, so reading it right after construction does not give null,
         * but the field is not final and can be replaced.
         */
        public PBRetCommon.RetInfo ret = new PBRetCommon.RetInfo();
        public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }
}
