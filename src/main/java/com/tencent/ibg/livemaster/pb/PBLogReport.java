/*
 * Describes the protobuf-micro messages for a batched log report. The request is made of one
 * device/app header and a repeated list of tag-plus-JSON entries; the response wraps a return-info
 * message from PBRetCommon. Each class registers its layout with a static field map built from
 * parallel arrays of wire tags, names and defaults. Nested message fields are created up front, so
 * header and ret_info are non-null on a new instance. The request class also carries command and
 * subcommand constants next to its schema.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBLogReport
{

	public static final class ReportData2LogStackV2Req extends MessageMicro<ReportData2LogStackV2Req> {

		static final FieldMap __fieldMap__;

		/**
		 * These constants sit outside the field map, so they are not fields of the encoded
		 * message.
		 */
		public static final int CMD = 53249;
		public static final int SUBCMD = 2;
		static {
			int[] arrayOfInt = new int[2];
			// Both fields are length-delimited: 10 = (1 << 3) | 2 for the nested header and 18 =
			// (2 << 3) | 2 for each data entry.
			arrayOfInt[0] = 10;
			arrayOfInt[1] = 18;
			String[] arrayOfString = new String[2];
			arrayOfString[0] = "header";
			arrayOfString[1] = "data";
			Object[] arrayOfObject = new Object[2];
			// Message-typed fields take null as their default slot.
			arrayOfObject[0] = null;
			arrayOfObject[1] = null;
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString,
					arrayOfObject, ReportData2LogStackV2Req.class);
		}

		/**
		 * Created inline so a caller can fill header fields at once; the field is not final and
		 * can be replaced.
		 */
		public ReportHeader header = new ReportHeader();
		/**
		 * This is a repeated embedded message, so each ReportData is written as its own tag-18
		 * entry in list order.
		 */
		public final PBRepeatMessageField<ReportData> data = PBField
				.initRepeatMessage(ReportData.class);
		public static final int HEADER_FIELD_NUMBER = 1;
		public static final int DATA_FIELD_NUMBER = 2;
	}

	public static final class ReportData extends MessageMicro<ReportData> {

		static final FieldMap __fieldMap__;

		static {
			int[] arrayOfInt = new int[2];
			// tag and json_msg are strings at tags 10 and 18, both defaulting to "".
			arrayOfInt[0] = 10;
			arrayOfInt[1] = 18;
			String[] arrayOfString = new String[2];
			arrayOfString[0] = "tag";
			arrayOfString[1] = "json_msg";
			Object[] arrayOfObject = new Object[2];
			arrayOfObject[0] = "";
			arrayOfObject[1] = "";
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString,
					arrayOfObject, ReportData.class);
		}

		public final PBStringField tag = PBField.initString("");
		/**
		 * Typed as a plain string: nothing in this class parses or checks the JSON it holds.
		 */
		public final PBStringField json_msg = PBField.initString("");

		public static final int TAG_FIELD_NUMBER = 1;
		public static final int JSON_MSG_FIELD_NUMBER = 2;
	}

	public static final class ReportHeader extends MessageMicro<ReportHeader> {

		static final FieldMap __fieldMap__;

		static {
			// Every entry except user_id uses wire type 2 for strings, with tag = (n << 3) | 2,
			// e.g. 26 for imei (field 3) and 186 for android_adid (field 23). From field 16 on,
			// tags exceed 127, so each takes two bytes as a varint on the wire, e.g. 130 for
			// screen_width.
			int[] arrayOfInt = new int[23];
			arrayOfInt[0] = 10;
			arrayOfInt[1] = 18;
			arrayOfInt[2] = 26;
			arrayOfInt[3] = 34;
			arrayOfInt[4] = 42;
			arrayOfInt[5] = 50;
			arrayOfInt[6] = 58;
			arrayOfInt[7] = 66;
			arrayOfInt[8] = 74;
			arrayOfInt[9] = 82;
			arrayOfInt[10] = 90;
			arrayOfInt[11] = 98;
			arrayOfInt[12] = 106;
			arrayOfInt[13] = 114;
			arrayOfInt[14] = 122;
			arrayOfInt[15] = 130;
			arrayOfInt[16] = 138;
			arrayOfInt[17] = 146;
			// 152 = (19 << 3) | 0, so user_id is the only varint field in the header.
			arrayOfInt[18] = 152;
			arrayOfInt[19] = 162;
			arrayOfInt[20] = 170;
			arrayOfInt[21] = 178;
			arrayOfInt[22] = 186;
			String[] arrayOfString = new String[23];
			arrayOfString[0] = "idfv";
			arrayOfString[1] = "idfa";
			arrayOfString[2] = "imei";
			arrayOfString[3] = "platform";
			arrayOfString[4] = "latitude";
			arrayOfString[5] = "longitude";
			arrayOfString[6] = "network_type";
			arrayOfString[7] = "carrier";
			arrayOfString[8] = "app_version";
			arrayOfString[9] = "device_language";
			arrayOfString[10] = "device_country";
			arrayOfString[11] = "device_name";
			arrayOfString[12] = "device_module";
			arrayOfString[13] = "device_osversion";
			arrayOfString[14] = "device_osname";
			arrayOfString[15] = "screen_width";
			arrayOfString[16] = "screen_height";
			arrayOfString[17] = "app_name";
			arrayOfString[18] = "user_id";
			arrayOfString[19] = "device_id";
			arrayOfString[20] = "mncmcc";
			arrayOfString[21] = "android_id";
			arrayOfString[22] = "android_adid";
			// All defaults are "" except index 18, the Integer 0 that matches the uint32 user_id.
			Object[] arrayOfObject = new Object[23];
			arrayOfObject[0] = "";
			arrayOfObject[1] = "";
			arrayOfObject[2] = "";
			arrayOfObject[3] = "";
			arrayOfObject[4] = "";
			arrayOfObject[5] = "";
			arrayOfObject[6] = "";
			arrayOfObject[7] = "";
			arrayOfObject[8] = "";
			arrayOfObject[9] = "";
			arrayOfObject[10] = "";
			arrayOfObject[11] = "";
			arrayOfObject[12] = "";
			arrayOfObject[13] = "";
			arrayOfObject[14] = "";
			arrayOfObject[15] = "";
			arrayOfObject[16] = "";
			arrayOfObject[17] = "";
			arrayOfObject[18] = Integer.valueOf(0);
			arrayOfObject[19] = "";
			arrayOfObject[20] = "";
			arrayOfObject[21] = "";
			arrayOfObject[22] = "";
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString,
					arrayOfObject, ReportHeader.class);
		}

		public final PBStringField idfv = PBField.initString("");
		public final PBStringField idfa = PBField.initString("");
		public final PBStringField imei = PBField.initString("");
		public final PBStringField platform = PBField.initString("");
		/**
		 * Latitude and longitude are strings rather than numbers, so their formatting is up to
		 * whoever sets them.
		 */
		public final PBStringField latitude = PBField.initString("");
		public final PBStringField longitude = PBField.initString("");
		public final PBStringField network_type = PBField.initString("");
		public final PBStringField carrier = PBField.initString("");
		public final PBStringField app_version = PBField.initString("");
		public final PBStringField device_language = PBField.initString("");
		public final PBStringField device_country = PBField.initString("");
		public final PBStringField device_name = PBField.initString("");
		public final PBStringField device_module = PBField.initString("");
		public final PBStringField device_osversion = PBField.initString("");
		public final PBStringField device_osname = PBField.initString("");
		/**
		 * Screen dimensions (fields 16 and 17) are also strings rather than integers.
		 */
		public final PBStringField screen_width = PBField.initString("");
		public final PBStringField screen_height = PBField.initString("");
		public final PBStringField app_name = PBField.initString("");
		/**
		 * This is the only numeric header field. Its number 19 must stay in step with tag 152 and
		 * with index 18 in the static arrays.
		 */
		public final PBUInt32Field user_id = PBField.initUInt32(0);
		public final PBStringField device_id = PBField.initString("");
		public final PBStringField mncmcc = PBField.initString("");
		public final PBStringField android_id = PBField.initString("");
		public final PBStringField android_adid = PBField.initString("");

		/**
		 * Each constant is its tag >> 3, e.g. 186 >> 3 = 23 for android_adid.
		 */
		public static final int IDFV_FIELD_NUMBER = 1;
		public static final int IDFA_FIELD_NUMBER = 2;
		public static final int IMEI_FIELD_NUMBER = 3;
		public static final int PLATFORM_FIELD_NUMBER = 4;
		public static final int LATITUDE_FIELD_NUMBER = 5;
		public static final int LONGITUDE_FIELD_NUMBER = 6;
		public static final int NETWORK_TYPE_FIELD_NUMBER = 7;
		public static final int CARRIER_FIELD_NUMBER = 8;
		public static final int APP_VERSION_FIELD_NUMBER = 9;
		public static final int DEVICE_LANGUAGE_FIELD_NUMBER = 10;
		public static final int DEVICE_COUNTRY_FIELD_NUMBER = 11;
		public static final int DEVICE_NAME_FIELD_NUMBER = 12;
		public static final int DEVICE_MODULE_FIELD_NUMBER = 13;
		public static final int DEVICE_OSVERSION_FIELD_NUMBER = 14;
		public static final int DEVICE_OSNAME_FIELD_NUMBER = 15;
		public static final int SCREEN_WIDTH_FIELD_NUMBER = 16;
		public static final int SCREEN_HEIGHT_FIELD_NUMBER = 17;
		public static final int APP_NAME_FIELD_NUMBER = 18;
		public static final int USER_ID_FIELD_NUMBER = 19;
		public static final int DEVICE_ID_FIELD_NUMBER = 20;
		public static final int MNCMCC_FIELD_NUMBER = 21;
		public static final int ANDROID_ID_FIELD_NUMBER = 22;
		public static final int ANDROID_ADID_FIELD_NUMBER = 23;
	}

	public static final class ReportData2LogStackV2Rsp extends
			MessageMicro<ReportData2LogStackV2Rsp> {

		static final FieldMap __fieldMap__;

		static {
			int[] arrayOfInt = new int[1];
			// 10 = (1 << 3) | 2: ret_info is an embedded message at field 1, so its default slot
			// is null.
			arrayOfInt[0] = 10;
			String[] arrayOfString = new String[1];
			arrayOfString[0] = "ret_info";
			Object[] arrayOfObject = new Object[1];
			arrayOfObject[0] = null;
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString,
					arrayOfObject, ReportData2LogStackV2Rsp.class);
		}

		public PBRetCommon.RetInfo ret_info;
		{
			// Created per instance, so ret_info is non-null on a newly constructed response until
			// a caller reassigns the public field.
			this.ret_info = new PBRetCommon.RetInfo();
		}
		public static final int RET_INFO_FIELD_NUMBER = 1;
	}
}
