/*
 * Formats epoch milliseconds and Date values into fixed string patterns and parses such strings
 * back. Two small calculations sit alongside: whole days between two dates, and the mm:ss time
 * left before an order expires. Each method builds a new SimpleDateFormat per call and uses the
 * default time zone, except the remaining-time formatter, which uses GMT. Most formatters return
 * "" and most parsers return null when something throws.
 */
package com.ixdatix.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * <p>日期工具类</p>
 */
public class DateUtils {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DAY_OF_MONTH = "dd";
    public static final String YEAR_MONTH = "yyyy-MM";
    public static final String YEAR_MONTH_CN = "yyyy年MM月";
    public final static String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public final static String NORMAL_DATE_FORMAT = "yyyy-MM-dd";
    public final static String NORMAL_DATE_FORMAT_ = "yyyy-mm-dd hh24:mi:ss";
    public final static String NORMAL_DATE_FORMAT_NEW = "yyyy-mm-dd hh24:mi:ss";
    public final static String DATE_ALL = "yyyyMMddHHmmssS";
    public static final String DATE_YYYYMMDDHHMM = "yyyy-MM-dd HH:mm";
    public static final String YM = "yyyyMM";

    /**
     * 将时间转化为yyyy-MM-dd HH:mm格式的字符串
     */
    public static String getYYYYMMDDHHMM(long time) {
        // The empty string is what callers receive if formatting throws.
        String dateStr = "";
        try {
            Date date = new Date(time);
            SimpleDateFormat format = new SimpleDateFormat(DATE_YYYYMMDDHHMM);
            dateStr = format.format(date);
        } catch (Exception e) {
        }
        return dateStr;
    }

    /**
     * 将Date转换为指定格式的字符串
     */
    public static String fmortTime(Date time, String fmort) {

        // There is no try here, so a null time or an invalid pattern throws to the caller.
        SimpleDateFormat dateFormat = new SimpleDateFormat(fmort);
        return dateFormat.format(time);
    }


    /**
     * 将时间转化为yyyy-MM-dd HH:mm:ss格式的字符串
     */
    public static String getYYYYMMDDHHMMSS(long time) {
        String dateStr = "";
        try {
            Date date = new Date(time);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateStr = format.format(date);
        } catch (Exception e) {
        }
        return dateStr;
    }

    public static String getYYYYMMDD(long time) {
        String dateStr = "";
        try {
            // The default time zone decides the calendar day, so the same millis can format to
            // different dates on devices set to different zones.
            Date date = new Date(time);
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
            dateStr = format.format(date);
        } catch (Exception e) {
        }
        return dateStr;
    }

    /**
     * 将yyyy-MM-dd格式的字符串转换为Date，解析失败返回null
     */
    public static Date getDateFromYYYYMMDD(String str) {
        Date date = null;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month like "2020-13-01"
            // rolls over to 2021-01-01 instead of failing. Null input or unparseable text leaves
            // date null.
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
            date = format.parse(str);
        } catch (Exception e) {
        }
        return date;
    }


    public static Date getDateFromYYYYMMDDHHMM(String str) {
        Date date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_YYYYMMDDHHMM);
            date = format.parse(str);
        } catch (Exception e) {
        }
        return date;
    }

    public static Date getDateFromYYYYMM(String str) {
        Date date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(YEAR_MONTH);
            date = format.parse(str);
        } catch (Exception e) {
        }
        return date;
    }

    public static String getYYYYMM(long time) {
        String dateStr = "";
        try {
            Date date = new Date(time);
            SimpleDateFormat format = new SimpleDateFormat(YEAR_MONTH);
            dateStr = format.format(date);
        } catch (Exception e) {
        }
        return dateStr;
    }
    public static String getYYYYMMCN(long time) {
        String dateStr = "";
        try {
            Date date = new Date(time);
            SimpleDateFormat format = new SimpleDateFormat(YEAR_MONTH_CN);
            dateStr = format.format(date);
        } catch (Exception e) {
        }
        return dateStr;
    }
    /**
     * 将time值转换成dd日期，去掉开头的0
     */
    public static String getDD(long time) {
        String dateStr = "";
        try {
            Date date = new Date(time);
            SimpleDateFormat format = new SimpleDateFormat(DAY_OF_MONTH);
            dateStr = format.format(date);
            // Example: the 5th formats as "05" and becomes "5", while "10" to "31" do not start
            // with 0 and stay as they are.
            if (dateStr.startsWith("0")) {
                dateStr = dateStr.replaceFirst("0", "");
            }
        } catch (Exception e) {
        }
        return dateStr;
    }

    /**
     * 两个日期相减得到的天数
     *
     * @param end   计量结束日期
     * @param start 计量开始日期
     */
    public static int daysBetween(Date end, Date start) {
        // Integer division truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1.
        long between_days = (end.getTime() - start.getTime()) / (24 * 3600 * 1000);
        // Going through a String means parseInt throws NumberFormatException if the day count does
        // not fit in an int.
        return Integer.parseInt(String.valueOf(between_days));
    }

    public static Date getDateFromYYYYMMDDHHMMSS(String dateStr) {
        // Input that StringUtils.isNull rejects returns null without any parsing.
        if (StringUtils.isNull(dateStr)) {
            return null;
        }
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * @param time   订单时间
     * @param minute 有效时间
     * @return 剩余时间(mm:ss)，已超时返回"0"
     */
    public static String getOrderSurplusTime(String time, int minute) {

        String result = "";
        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date applyDate = dateFormat.parse(time);
            long curTime = (new Date()).getTime();

            // Milliseconds elapsed since the order time; the value is negative if the order time
            // lies in the future.
            long reduceTime = curTime - applyDate.getTime();

            // Remaining time is the allowed window minus the elapsed time. Example: minute 15 and
            // 10 min 30 s elapsed gives 900000 − 630000 = 270000 ms.
            reduceTime = minute * 60 * 1000 - reduceTime;

            // Any remaining time below 1 ms, which includes every expired order, yields "0".
            if (reduceTime < 1) {

                result = "0";
            } else {
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("mm:ss");
                // The remaining time is a duration, so it is formatted in GMT, not the local zone.
                dateFormat1.setTimeZone(TimeZone.getTimeZone("GMT"));
                // Continuing the example, 270000 ms formats as "04:30". Only minutes and seconds
                // are shown, so 61 minutes left displays as "01:00".
                result = dateFormat1.format(reduceTime);

            }
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable order time returns this message instead of a duration.
            result = "时间解析错误";
        }
        return result;
    }

    /**
     * 从yyyy-MM格式的字符串转换成Date
     */
    public static Date getFromYYYYMM(String dateStr) {
        // This works like getDateFromYYYYMM, but it rejects input that StringUtils.isNull flags
        // before parsing.
        if (StringUtils.isNull(dateStr)) {
            return null;
        }
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat(YEAR_MONTH);
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
        }
        return date;
    }
}
