/*
 * Declares the messages for batched report data. ReportData carries a client version, a build, a
 * 64-bit uin and a repeated list of ReportItem entries. Each ReportItem has a report id and a
 * data_type enum, plus one value slot per kind (uint array, string, bytes, double array) and game
 * and sequence numbers. The DATA_TYPE constants in ReportItem name the enum values whose names
 * match those slots. UintArray and DoubleArray each wrap one repeated numeric field and are
 * embedded in ReportItem as single messages.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBDoubleField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PBDataReport {

    public static final class DoubleArray extends MessageMicro<DoubleArray> {
        public static final int DOUBLE_VALUE_FIELD_NUMBER = 1;
        /**
         * Tag 9 is field 1 with wire type 1, the fixed 64-bit encoding used for doubles.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{9}, new String[]{"double_value"}, new Object[]{Double.valueOf(0.0d)}, DoubleArray.class);
        public final PBRepeatField<Double> double_value = PBField.initRepeat(PBDoubleField.__repeatHelper__);

    }

    public static final class ReportData extends MessageMicro<ReportData> {
        public static final int CLIENTBUILD_FIELD_NUMBER = 4;
        public static final int CLIENTVERSION_FIELD_NUMBER = 1;
        public static final int ITEM_LIST_FIELD_NUMBER = 3;
        public static final int UIN_FIELD_NUMBER = 2;
        /**
         * uin is the only 64-bit field, so its default is a Long while the uint32 fields use
         * Integer; item_list at tag 26 is the repeated message list with a null default.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 32}, new String[]{"clientVersion", "uin", "item_list", "clientBuild"}, new Object[]{Integer.valueOf(0), Long.valueOf(0), null, Integer.valueOf(0)}, ReportData.class);
        public final PBUInt32Field clientBuild = PBField.initUInt32(0);
        public final PBUInt32Field clientVersion = PBField.initUInt32(0);
        public final PBRepeatMessageField<ReportItem> item_list = PBField.initRepeatMessage(ReportItem.class);
        public final PBUInt64Field uin = PBField.initUInt64(0);
    }

    public static final class ReportItem extends MessageMicro<ReportItem> {
        public static final int BYTESTREAM_FIELD_NUMBER = 5;
        public static final int CLIENTSEQ_FIELD_NUMBER = 8;
        public static final int DATA_TYPE_BYTESTREAM = 3;
        public static final int DATA_TYPE_DOUBLEARRAY = 4;
        public static final int DATA_TYPE_FIELD_NUMBER = 2;
        public static final int DATA_TYPE_STRING = 2;
        public static final int DATA_TYPE_UINTARRAY = 1;
        public static final int DOUBLE_ARRAY_FIELD_NUMBER = 6;
        public static final int GAMEID_FIELD_NUMBER = 7;
        public static final int REPORT_ID_FIELD_NUMBER = 1;
        public static final int STRING_VALUE_FIELD_NUMBER = 4;
        public static final int UINT_ARRAY_FIELD_NUMBER = 3;
        /**
         * DATA_TYPE_STRING and DATA_TYPE_FIELD_NUMBER are both 2 but mean different things: one is
         * an enum value and the other is the field number of data_type. Tags run from 8 to 64 for
         * fields 1 to 8. uint_array (26), string_value (34), bytestream (42) and double_array (50)
         * are length-delimited, and the rest are varints. data_type defaults to 1, which equals
         * DATA_TYPE_UINTARRAY.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34, 42, 50, 56, 64}, new String[]{"report_id", "data_type", "uint_array", "string_value", "bytestream", "double_array", "gameID", "clientSeq"}, new Object[]{Integer.valueOf(0), Integer.valueOf(1), null, "", ByteStringMicro.EMPTY, null, Integer.valueOf(0), Integer.valueOf(0)}, ReportItem.class);
        public final PBBytesField bytestream = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field clientSeq = PBField.initUInt32(0);
        public final PBEnumField data_type = PBField.initEnum(1);
        public PBDataReport.DoubleArray double_array = new PBDataReport.DoubleArray();
        public final PBUInt32Field gameID = PBField.initUInt32(0);
        public final PBUInt32Field report_id = PBField.initUInt32(0);
        public final PBStringField string_value = PBField.initString("");
        public PBDataReport.UintArray uint_array = new PBDataReport.UintArray();
    }

    public static final class UintArray extends MessageMicro<UintArray> {
        public static final int UINT_VALUE_FIELD_NUMBER = 1;
        /**
         * Tag 8 is field 1 with varint wire type, matching the uint32 elements of uint_value.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uint_value"}, new Object[]{Integer.valueOf(0)}, UintArray.class);
        public final PBRepeatField<Integer> uint_value = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }
}
