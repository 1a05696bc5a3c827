/*
 * Turns timestamps into display strings. formatRelativeTime gives localized text for seconds,
 * minutes, hours or days ago, or a date, and formatChatTime gives a clock time or a date-time
 * pattern. Both count whole calendar days with daysBetween, and formatDate applies a pattern with
 * LanguageHelper's locale.
 */
package com.tencent.util;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeFormatter {

    public static String formatRelativeTime(long utcTime) {
        Calendar fromCal = Calendar.getInstance();
        // The input is in seconds and is turned into milliseconds here, whereas formatChatTime
        // takes milliseconds.
        fromCal.setTimeInMillis(utcTime * 1000);

        Calendar cal = Calendar.getInstance();
        long nowUtc = cal.getTimeInMillis();

        String relativeTime = LanguageHelper.getString(R.string.ID_COMMON_TIME_JUSTNOW);
        // Seconds elapsed until now; a time in the future gives a negative value and falls into
        // the first branch.
        int diffTime = (int) ((cal.getTimeInMillis() - fromCal.getTimeInMillis()) / 1000);
        if (diffTime < 1) {
            relativeTime = LanguageHelper.getString(R.string.ID_COMMON_TIME_JUSTNOW);
        } else if (diffTime >= 1 && diffTime < 60) {
            // One format string is used when the count is exactly 1 and another otherwise, each
            // filled with the count.
            String fmt = LanguageHelper.getString(diffTime == 1 ? R.string.ID_COMMON_TIME_SECONDAGO_FMT :
                    R.string.ID_COMMON_TIME_SECONDAGO_P1);
            relativeTime = String.format(fmt, diffTime);
        } else if (diffTime >= 60 && diffTime < 3600) {
            // Whole minutes by truncation, so 150 seconds gives 2.
            diffTime = diffTime / 60;
            String fmt = LanguageHelper.getString(diffTime == 1 ? R.string.ID_COMMON_TIME_MINUTEAGO_FMT :
                    R.string.ID_COMMON_TIME_MINUTEAGO_P1);
            relativeTime = String.format(fmt, diffTime);
        } else if (diffTime >= 3600 && diffTime < 60 * 60 * 24) {
            diffTime = diffTime / 60 / 60;
            String fmt = LanguageHelper.getString(diffTime == 1 ? R.string.ID_COMMON_TIME_HOURAGO_FMT :
                    R.string.ID_COMMON_TIME_HOURAGO_P1);
            relativeTime = String.format(fmt, diffTime);
        } else {
            // Past a day, calendar dates decide: 1 gives the yesterday string, 2 to 9 a days-ago
            // count, and 10 or more, including the 999 parse-failure result, a date that shows the
            // year only when it differs from the current one.
            double day = daysBetween(fromCal.getTimeInMillis(), nowUtc);
            if (day == 1) {
                relativeTime = LanguageHelper.getString(R.string.ID_COMMON_TIME_YESTODAY);
            } else if (1 < day && day < 10) {
                relativeTime = String.format(LanguageHelper.getString(R.string.ID_COMMON_TIME_DAYAGO_P1),
                        (int) day);
            } else if (day >= 10) {
                if (fromCal.get(Calendar.YEAR) != cal.get(Calendar.YEAR)) {
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            LanguageHelper.getString(R.string.ID_COMMON_TIME_YMD), LanguageHelper.getLocale());
                    relativeTime = sdf.format(fromCal.getTime());
                } else if (fromCal.get(Calendar.DAY_OF_YEAR) != cal.get(Calendar.DAY_OF_YEAR)) {
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            LanguageHelper.getString(R.string.ID_COMMON_TIME_MD), LanguageHelper.getLocale());
                    relativeTime = sdf.format(fromCal.getTime());
                }
            }
        }
        return relativeTime;
    }

    /**
     * Cuts both instants to local midnight by formatting and reparsing them as yyyyMMdd, then
     * rounds the difference in days. A 23- or 25-hour day caused by a clock change still counts as
     * 1, and 23:50 on one day against 00:10 on the next also gives 1.
     */
    private static double daysBetween(long from, long to) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        try {
            Date fromDate = fmt.parse(fmt.format(new Date(from)));
            Date toDate = fmt.parse(fmt.format(new Date(to)));

            GregorianCalendar fromCal = new GregorianCalendar();
            GregorianCalendar today = new GregorianCalendar();
            fromCal.setTime(fromDate);
            today.setTime(toDate);

            double dif = today.getTimeInMillis() - fromCal.getTimeInMillis();
            return Math.round(dif / (24 * 60 * 60 * 1000));
        } catch (ParseException pe) {
            pe.printStackTrace();
            return 999;

        }
    }

    public static String formatChatTime(long timeMills) {
        Calendar fromCal = Calendar.getInstance();
        fromCal.setTimeInMillis(timeMills);

        Calendar cal = Calendar.getInstance();
        long nowUtc = cal.getTimeInMillis();

        double day = daysBetween(fromCal.getTimeInMillis(), nowUtc);

        // A time on the current calendar day, or a later one, shows only HH:mm; otherwise month
        // and day are added, and the year too when it differs.
        if (day < 1) {
            return formatDate(new Date(timeMills), "HH:mm");
        } else if (fromCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            return formatDate(new Date(timeMills), "MM/dd HH:mm");
        } else {
            return formatDate(new Date(timeMills), "yyyy/MM/dd HH:mm");
        }
    }

    public static String formatDate(Date date, String patt) {
        Date date2 = date;
        // A null date formats the current time.
        if (date2 == null) {
            date2 = new Date();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(patt, LanguageHelper.getLocale());
        return sdf.format(date2);
    }
}
