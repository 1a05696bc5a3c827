/*
 * Declares messages for watch-time tasks and rewards: claiming a task award, listing watch tasks,
 * reporting watch time and reading an accumulated total. Each response class begins with a uint32
 * result at field 1, tag 8. GetWatchTaskRsp nests a repeated list of RewardTask, the only type
 * here embedded in another. None of these classes declares CMD or SUBCMD constants. Each
 * __fieldMap__ keeps tags, names and defaults aligned by index with the field declarations.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBRoomTask {

    public static final class GetTaskAwardReq extends MessageMicro<GetTaskAwardReq>{
        public static final int USER_ID_FIELD_NUMBER = 1;
        public static final int TASK_ID_FIELD_NUMBER = 2;
        public static final int CLIENT_TYPE_FIELD_NUMBER = 3;
        /**
         * task_id is a string, so its tag is 18 = 2<<3|2 and its default "", while user_id and
         * client_type are varints at 8 and 24.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24},
                new String[]{"user_id", "task_id", "client_type"}, new Object[]{0, "", 0}, GetTaskAwardReq.class);
        public final PBUInt32Field user_id = PBField.initUInt32(0);
        public final PBStringField task_id = PBField.initString("");
        public final PBUInt32Field client_type = PBField.initUInt32(0);
    }

    public static final class GetTaskAwardRsp extends MessageMicro<GetTaskAwardRsp>{
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int TASK_ID_FIELD_NUMBER = 3;
        /**
         * errmsg is declared as a uint32, so it sits at varint tag 16 with default 0. The wire
         * type follows the declared field type, not the name. task_id is the string, at 26 =
         * 3<<3|2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26},
                new String[]{"result", "errmsg", "task_id"}, new Object[]{0, 0, ""}, GetTaskAwardRsp.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBUInt32Field errmsg = PBField.initUInt32(0);
        public final PBStringField task_id = PBField.initString("");
    }


    public static final class GetWatchTaskReq extends MessageMicro<GetWatchTaskReq>{
        public static final int USER_ID_FIELD_NUMBER = 1;
        /**
         * Single varint field at tag 8.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8},
                new String[]{"user_id"}, new Object[]{0}, GetWatchTaskReq.class);
        public final PBUInt32Field user_id = PBField.initUInt32(0);
    }

    public static final class GetWatchTaskRsp extends MessageMicro<GetWatchTaskRsp>{
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int WATCH_SUM_TIME_FIELD_NUMBER = 2;
        public static final int TASK_LIST_FIELD_NUMBER = 3;
        public static final int MORE_COINS_FIELD_NUMBER = 4;
        /**
         * task_list is length-delimited at 26 = 3<<3|2 with a null default. more_coins follows it
         * as a varint at 32 = 4<<3|0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 32},
                new String[]{"result", "watch_sum_time", "task_list", "more_coins"}, new Object[]{0, 0, null, 0},
                GetWatchTaskRsp.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBUInt32Field watch_sum_time = PBField.initUInt32(0);
        /**
         * Each element is a RewardTask, declared just below.
         */
        public final PBRepeatMessageField<RewardTask> task_list = PBField.initRepeatMessage(RewardTask.class);
        public final PBUInt32Field more_coins = PBField.initUInt32(0);
    }

    public static final class RewardTask extends MessageMicro<RewardTask>{
        public static final int TASK_ID_FIELD_NUMBER = 1;
        public static final int TIME_FIELD_NUMBER = 2;
        public static final int COINS_FIELD_NUMBER = 3;
        public static final int STATUS_FIELD_NUMBER = 4;
        /**
         * task_id is field 1 but a string, so its tag is 10 = 1<<3|2 rather than 8, and index 0 of
         * the defaults is "". time, coins and status are varints at 16, 24 and 32.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32},
                new String[]{"task_id", "time", "coins", "status"}, new Object[]{"", 0, 0, 0}, RewardTask.class);
        public final PBStringField task_id = PBField.initString("");
        public final PBUInt32Field time = PBField.initUInt32(0);
        public final PBUInt32Field coins = PBField.initUInt32(0);
        public final PBUInt32Field status = PBField.initUInt32(0);
    }

    /**
     * The lowercase class name is used as it stands in the generic type and in the class argument
     * to initFieldMap.
     */
    public static final class sendWatchTimeReq extends MessageMicro<sendWatchTimeReq>{
        public static final int WATCH_TIME_FIELD_NUMBER = 1;
        public static final int ANCHOR_ID_FIELD_NUMBER = 2;
        /**
         * Two varints at tags 8 and 16: watch_time is field 1 and anchor_id field 2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16},
                new String[]{"watch_time", "anchor_id"}, new Object[]{0, 0}, sendWatchTimeReq.class);
        public final PBUInt32Field watch_time = PBField.initUInt32(0);
        public final PBUInt32Field anchor_id = PBField.initUInt32(0);
    }

    public static final class sendWatchTimeRsp extends MessageMicro<sendWatchTimeRsp>{
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int SUM_TIME_FIELD_NUMBER = 2;
        /**
         * Same two-varint layout as GetSumWatchTimeRsp: result at 8, sum_time at 16.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16},
                new String[]{"result", "sum_time"}, new Object[]{0, 0}, sendWatchTimeRsp.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBUInt32Field sum_time = PBField.initUInt32(0);
    }

    public static final class GetSumWatchTimeReq extends MessageMicro<GetSumWatchTimeReq>{
        public static final int ACCOUNT_ID_FIELD_NUMBER = 1;
        /**
         * account_id is field 1, a varint at tag 8 with default 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8},
                new String[]{"account_id"}, new Object[]{0}, GetSumWatchTimeReq.class);
        public final PBUInt32Field account_id = PBField.initUInt32(0);
    }

    public static final class GetSumWatchTimeRsp extends MessageMicro<GetSumWatchTimeRsp>{
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int SUM_TIME_FIELD_NUMBER = 2;
        /**
         * Identical in fields, tags and defaults to sendWatchTimeRsp.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16},
                new String[]{"result", "sum_time"}, new Object[]{0, 0}, GetSumWatchTimeRsp.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBUInt32Field sum_time = PBField.initUInt32(0);
    }
}
