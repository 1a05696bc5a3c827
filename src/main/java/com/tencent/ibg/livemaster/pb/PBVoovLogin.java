/*
 * Declares protobuf message classes for a login exchange and a key-negotiation exchange, each
 * request and response carrying req_group_id as field 1. The responses add a
 * PBMsgHead.PbRspMsgHead at field 2 and a VoovClientContext at field 3. Login wraps a PBUserInfo
 * uid request and response, and its response adds a repeated string list, access_svr; key
 * negotiation sends one public key string in each direction.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBVoovLogin {
    /**
     * Two strings with wire type 2 (tags 10 and 18, both defaulting to the empty string); embedded
     * in VoovLoginReq and in both responses.
     */
    public static final class VoovClientContext
            extends MessageMicro<VoovClientContext> {
        public static final int CLIENT_HOST_FIELD_NUMBER = 2;
        public static final int DYE_ID_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"dye_id", "client_host"}, new Object[]{"", ""}, VoovClientContext.class);
        public final PBStringField client_host = PBField.initString("");
        public final PBStringField dye_id = PBField.initString("");
    }

    public static final class VoovKeyNegotiationReq
            extends MessageMicro<VoovKeyNegotiationReq> {
        public static final int ALICE_PUBKEY_FIELD_NUMBER = 2;
        public static final int REQ_GROUP_ID_FIELD_NUMBER = 1;
        /**
         * Field 1 is a uint32 varint (tag 8) and field 2 a string (tag 18); VoovKeyNegotiationRsp
         * returns its own key string as bob_pubkey at field 4.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"req_group_id", "alice_pubkey"}, new Object[]{Integer.valueOf(0), ""}, VoovKeyNegotiationReq.class);
        public final PBStringField alice_pubkey = PBField.initString("");
        public final PBUInt32Field req_group_id = PBField.initUInt32(0);
    }

    public static final class VoovKeyNegotiationRsp
            extends MessageMicro<VoovKeyNegotiationRsp> {
        public static final int BOB_PUBKEY_FIELD_NUMBER = 4;
        public static final int CONTEXT_FIELD_NUMBER = 3;
        public static final int HEAD_FIELD_NUMBER = 2;
        public static final int REQ_GROUP_ID_FIELD_NUMBER = 1;
        /**
         * head and context are embedded messages (tags 18 and 26) with null map defaults;
         * bob_pubkey is field 4, tag 34.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34}, new String[]{"req_group_id", "head", "context", "bob_pubkey"}, new Object[]{Integer.valueOf(0), null, null, ""}, VoovKeyNegotiationRsp.class);
        public final PBStringField bob_pubkey = PBField.initString("");
        public PBVoovLogin.VoovClientContext context = new PBVoovLogin.VoovClientContext();
        public PBMsgHead.PbRspMsgHead head = new PBMsgHead.PbRspMsgHead();
        public final PBUInt32Field req_group_id = PBField.initUInt32(0);
    }

    public static final class VoovLoginReq
            extends MessageMicro<VoovLoginReq> {
        public static final int CONTEXT_FIELD_NUMBER = 2;
        public static final int REQ_FIELD_NUMBER = 3;
        public static final int REQ_GROUP_ID_FIELD_NUMBER = 1;
        /**
         * context is field 2 here, whereas in both responses field 2 is head and context moves to
         * field 3.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"req_group_id", "context", "req"}, new Object[]{Integer.valueOf(0), null, null}, VoovLoginReq.class);
        public PBVoovLogin.VoovClientContext context = new PBVoovLogin.VoovClientContext();
        public PBUserInfo.UidInfoReq req = new PBUserInfo.UidInfoReq();
        public final PBUInt32Field req_group_id = PBField.initUInt32(0);
    }

    public static final class VoovLoginRsp
            extends MessageMicro<VoovLoginRsp> {
        public static final int ACCESS_SVR_FIELD_NUMBER = 5;
        public static final int CONTEXT_FIELD_NUMBER = 3;
        public static final int HEAD_FIELD_NUMBER = 2;
        public static final int REQ_GROUP_ID_FIELD_NUMBER = 1;
        public static final int RSP_FIELD_NUMBER = 4;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 42}, new String[]{"req_group_id", "head", "context", "rsp", "access_svr"}, new Object[]{Integer.valueOf(0), null, null, null, ""}, VoovLoginRsp.class);
        /**
         * A repeated string at field 5 (tag 42); each element is written as its own
         * length-delimited entry, since protobuf does not pack strings.
         */
        public final PBRepeatField<String> access_svr = PBField.initRepeat(PBStringField.__repeatHelper__);
        public PBVoovLogin.VoovClientContext context = new PBVoovLogin.VoovClientContext();
        public PBMsgHead.PbRspMsgHead head = new PBMsgHead.PbRspMsgHead();
        public final PBUInt32Field req_group_id = PBField.initUInt32(0);
        public PBUserInfo.UidInfoRsp rsp = new PBUserInfo.UidInfoRsp();
    }
}
