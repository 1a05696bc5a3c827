package com.tencent.ibg.tcutils.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(Date date) {
        return formatDate(date, DATE_FORMAT);
    }

    /**
     * Formats with the given SimpleDateFormat pattern; an empty or invalid pattern falls back to
     * yyyy-MM-dd, and a null date gives "".
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(StringUtil.isEmpty(pattern) ? DATE_FORMAT : pattern, Locale.getDefault()).format(date);
        } catch (IllegalArgumentException e) {
            return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(date);
        }
    }

    public static String formatDateTime(Date date) {
        return formatDate(date, DATE_TIME_FORMAT);
    }
}
