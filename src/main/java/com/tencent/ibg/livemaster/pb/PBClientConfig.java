package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;

/**
 * Home page filter configuration: the request names the language and the last chosen
 * location, the response lists the location and gender filters.
 * Each tag in a __fieldMap__ is (field number << 3) | wire type: 0 for varints, 2 for strings,
 * bytes and messages.
 */
public final class PBClientConfig {

    public static final class GetConfigReq extends MessageMicro<GetConfigReq> {
        public static final int LANG_FIELD_NUMBER = 1;
        public static final int LASTSELECTEDLOCATION_FIELD_NUMBER = 2;
        public final PBStringField lang = PBField.initString("");
        public final PBStringField lastSelectedLocation = PBField.initString("");
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"lang", "lastSelectedLocation"}, new Object[]{"", ""}, GetConfigReq.class);
    }

    public static final class GetConfigRsp extends MessageMicro<GetConfigRsp> {
        public static final int HOMEPAGEFILTER_FIELD_NUMBER = 1;
        public HomepageFilter homepageFilter = new HomepageFilter();
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"homepageFilter"}, new Object[]{null}, GetConfigRsp.class);
    }

    /**
     * Both filter lists are repeated KeyValue messages; selectedLocation is the key the server chose.
     */
    public static final class HomepageFilter extends MessageMicro<HomepageFilter> {
        public static final int LOCATIONFILTER_FIELD_NUMBER = 1;
        public static final int GENDERFILTER_FIELD_NUMBER = 2;
        public static final int SELECTEDLOCATION_FIELD_NUMBER = 3;
        public final PBRepeatMessageField<KeyValue> locationFilter = PBField.initRepeatMessage(KeyValue.class);
        public final PBRepeatMessageField<KeyValue> genderFilter = PBField.initRepeatMessage(KeyValue.class);
        public final PBStringField selectedLocation = PBField.initString("");
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"locationFilter", "genderFilter", "selectedLocation"}, new Object[]{null, null, ""}, HomepageFilter.class);
    }

    public static final class KeyValue extends MessageMicro<KeyValue> {
        public static final int KEY_FIELD_NUMBER = 1;
        public static final int VALUE_FIELD_NUMBER = 2;
        public final PBStringField key = PBField.initString("");
        public final PBStringField value = PBField.initString("");
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"key", "value"}, new Object[]{"", ""}, KeyValue.class);
    }
}
