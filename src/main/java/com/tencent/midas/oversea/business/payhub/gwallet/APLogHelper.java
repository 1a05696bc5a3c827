/*
 * Reports billing errors with the call stack that led to them. The string-key overload walks the
 * current thread's stack and builds one "class.method(file:line)" line per frame, appends the
 * error text, then writes the result both to the debug log and to the data report manager under
 * the given key. The Exception overload feeds the exception's text into that path. The constants
 * are the report keys that the billing channel passes in.
 */
package com.tencent.midas.oversea.business.payhub.gwallet;

import com.tencent.midas.oversea.comm.APDataReportManager;
import com.tencent.midas.oversea.comm.APLog;

public class APLogHelper {
    public static final String SDK_OVERSEA_GW_EXCEPTION_HELPER_NULL = "sdk.oversea.gw.exception.helper.null";
    public static final String SDK_OVERSEA_GW_EXCEPTION_SERVICE_UNAVAILABLE = "sdk.oversea.gw.exception.service.unavailable";
    public static final String SDK_OVERSEA_GW_EXCEPTION_ASYNC = "sdk.oversea.gw.exception.async";
    public static final String SDK_OVERSEA_GW_EXCEPTION_CONNECTION = "sdk.oversea.gw.exception.connection";
    public static final String SDK_OVERSEA_GW_EXCEPTION_REMOTE = "sdk.oversea.gw.exception.remote";
    public static final String SDK_OVERSEA_GW_EXCEPTION_SENDER = "sdk.oversea.gw.exception.sender";
    public static final String SDK_OVERSEA_GW_EXCEPTION_QUERY_SETUP = "sdk.oversea.gw.exception.setup";
    public static final String SDK_OVERSEA_GW_EXCEPTION_QUERY_ASYNC = "sdk.oversea.gw.exception.query";
    public static final String SDK_OVERSEA_GW_EXCEPTION_CONSUME_ASYNC = "sdk.oversea.gw.exception.consume";
    public static final String SDK_OVERSEA_GW_EXCEPTION_JSON = "sdk.oversea.gw.exception.json";
    public static final String SDK_OVERSEA_GW_EXCEPTION_PAY = "sdk.oversea.gw.exception.pay";
    public static final String SDK_OVERSEA_GW_EXCEPTION_DISPOSE_ASYNC = "sdk.oversea.gw.exception.dispose";

    public static void logException(String key, String error) {
        try {
            StringBuilder sb = new StringBuilder();
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // The loop starts at index 3, so the first three frames are left out. Each later frame
            // adds a line such as "a.B.c(B.java:12)".
            for (int i = 3; i < stackTrace.length; ++i) {
                sb.append(stackTrace[i].getClassName()).append('.').append(stackTrace[i].getMethodName()).append('(').append(stackTrace[i].getFileName()).append(':').append(stackTrace[i].getLineNumber()).append(')')
                        .append('\n');
            }
            sb.append(error);
            APLog.d("APLogHelper", sb.toString());
            // Any exception raised while building or sending the report is caught below and only
            // printed, so a logging failure never reaches the caller.
            APDataReportManager.instance().insertData(key, sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logException(String key, Exception exception) {
        // A null exception is ignored: nothing is logged or reported.
        if (exception != null) {
            logException(key, exception.toString());
            exception.printStackTrace();
        }
    }

    public static String getStackInfo(StackTraceElement stackTraceElement) {
        return stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + "(" + stackTraceElement
                .getFileName() + ":" + stackTraceElement.getLineNumber() + ")";
    }
}
