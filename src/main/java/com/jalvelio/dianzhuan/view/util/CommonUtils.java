/*
 * Static helpers for the app's views: blank, phone and email checks, span styling for TextViews,
 * number parsing with fallbacks, and date formatting and parsing. Many of the date helpers share
 * SimpleDateFormat fields and read times in the device's default time zone. The red-package
 * methods share one piece of arithmetic. From a Unix time in seconds, they place the current hour
 * on a grid of slot hours that starts at startTime and steps by interval hours, then either post
 * the seconds to a Handler or return them. Device details are joined into a query-style header
 * string, which stays null when isEmulator reports an emulator.
 */
package com.jalvelio.dianzhuan.view.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    //一个正则表达式
    private final static Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    @SuppressLint("SimpleDateFormat")
    private final static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final static SimpleDateFormat SLASH_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");
    private final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    private final static SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private final static SimpleDateFormat ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    /**
     * The kk letters print the hour as 1 to 24, so the midnight hour comes out as 24 rather than
     * 00; HOUR_KEY_FORMAT uses the same letters.
     */
    private final static SimpleDateFormat COMPACT_FORMAT = new SimpleDateFormat("yyMMddkkmmss");
    private final static SimpleDateFormat HOUR_KEY_FORMAT = new SimpleDateFormat("yyyyMMddkk");
    /**
     * getRedPackageTip returns TIP_START for countdown -1, TIP_OVER for -2 or 0, and TIP_GRABBING
     * for -3.
     */
    public static final String TIP_START = "点开始哦!";
    public static final String TIP_OVER = "今天已经结束了呢!";
    public static final String TIP_GRABBING = "已经开始抢了哦!";

    public static final String PREFIX_UNTIL_GRAB = "距开抢还有";
    public static final String PREFIX_UNTIL_NEXT = "离下一次红包还有 ";

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String str) {
        // trim strips every character up to U+0020, so a string of spaces, tabs or control
        // characters counts as empty, and so does null.
        if (str == null || str.trim().length() == 0) {
            return true;
        }
        return false;
    }


    /**
     * 判断手机号码
     */
    public static boolean isMobileNumber(String mobiles) {
        // Matches only 11-digit strings: 13 then any digit, 15 then any digit but 4, or 18 then
        // any digit, followed by eight more digits.
        Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,1-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(mobiles);
        return matcher.matches();
    }

    /**
     * 设置颜色
     */
    public static SpannableStringBuilder buildColoredText(String text, int startCharAt, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // The color runs from startCharAt to the end of text; startCharAt must lie between 0 and
        // text.length(), or setSpan throws IndexOutOfBoundsException.
        builder.setSpan(span, startCharAt, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 设置字体大小
     */
    public static Spannable buildSizedText(String s, int index, int headSize, int tailSize) {
        Spannable sp = new SpannableString(s);
        // headSize covers [0, index) and tailSize covers [index, length). index must lie within the
        // string.
        sp.setSpan(new AbsoluteSizeSpan(headSize), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(tailSize), index, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Posts exactly one Message to handler. what is 0 after endTime. It is 3, with obj holding the
     * seconds left, while inside a slot hour's first endMinute minutes. Otherwise it is 1, with
     * obj holding the seconds until a slot starts. An interval of 0 throws ArithmeticException.
     */
    public static void sendCountdownMessage(long seconds, int startTime, int endTime, int interval, int endMinute, Handler handler) {

        // seconds is a Unix time in seconds; the deprecated Date getters read hour, minute and
        // second in the default time zone.
        Date date = new Date(seconds * 1000);
        int hours = date.getHours();
        int minute = date.getMinutes();
        int second = date.getSeconds();
        Message msg = handler.obtainMessage();
        if (hours < startTime) {
            msg.what = 2;
        }
        // Only hours strictly after endTime end the day; during the endTime hour itself the slot
        // arithmetic below still runs.
        if (hours > endTime) {
            msg.what = 0;
            handler.sendMessage(msg);
            return;
        }
        // This is the most recent slot hour, or startTime before it: with startTime 10 and
        // interval 3 an hour of 08 gives 10, and 14 gives 13.
        int startVal = Math.max(hours - startTime, 0) / interval * interval + startTime;
        if (startVal == hours && minute < endMinute) {
            msg.what = 3;
            // For example, endMinute 10 at 13:04:30 in a slot hour gives 6*60-30 = 330. obj holds
            // an int boxed as Integer, so the receiver must unbox it as Integer.
            msg.obj = (endMinute - minute) * 60 - second ;
        } else if (hours < startVal) {
            msg.what = 1;
            msg.obj = ((startVal - hours) * 60 - minute) * 60 - second;
        } else {
            msg.what = 1;
            // Counts to the following slot. For example, startTime 10 and interval 3 at 14:20:15
            // give ((13+3-14)*60-20)*60-15 = 5985.
            msg.obj = ((startVal + interval - hours) * 60 - minute) * 60 - second;
        }
        handler.sendMessage(msg);
    }





    /**
     * Negative countdowns act as status codes only when code is not -1. With code -1 they fall
     * through to formatCountdown, which returns null for them.
     */
    public static String getRedPackageTip(int countdown, int code) {
        if (code != -1) {
            if (countdown == -1) {
                // code is written in front of the tip, so code 10 yields "10" followed by
                // TIP_START.
                return code + TIP_START;
            } else if (countdown == -2) {
                return TIP_OVER;
            } else if (countdown == -3) {
                return TIP_GRABBING;
            }
        }

        if (countdown == 0) {
            return TIP_OVER;
        } else {
            return formatCountdown(countdown);
        }
    }

    public static String formatCountdown(long diff) {
        // A negative count yields null rather than text, and getRedPackageTip passes that null on.
        if (diff < 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(PREFIX_UNTIL_NEXT);
        // Hours are shown from 3600 on and are not zero-padded. Minutes and seconds wrap every
        // hour, e.g. 3725 gives "1 : 02 : 05".
        builder.append(diff >= 3600 ? diff / 3600 + " : " : "00 : ").append(String.format("%02d : %02d", diff % 3600 / 60, diff % 60));

        return builder.toString();
    }


    public static CharSequence formatHourMinute(long timeMills) {
        // A new formatter is built on each call, so it always uses the current default time zone.
        // timeMills is in milliseconds and is boxed to a Long, which DateFormat formats as an
        // instant.
        return new SimpleDateFormat("HH:mm").format(timeMills);
    }

    /**
     * Uses the same slot grid as sendCountdownMessage but returns the seconds instead of posting
     * them, and has no in-slot case: during a slot hour it already counts to the next slot. For
     * example, startTime 10 and interval 2 at 12:05:00 give ((12+2-12)*60-5)*60 = 6900. Any hour
     * after endTime returns 0.
     */
    public static long getSecondsUntilNext(long seconds, int startTime, int endTime, int interval) {
        Date date = new Date(seconds * 1000);
        int hours = date.getHours();
        int minute = date.getMinutes();
        int second = date.getSeconds();
        long secondsUntil = 0;
        if (hours > endTime) {
            return 0;
        }
        int startVal = Math.max(hours - startTime, 0) / interval * interval + startTime;
        if (startVal > hours) {
            secondsUntil = (startVal - hours) * 60 - minute;
        } else {
            secondsUntil = ((startVal + interval - hours) * 60 - minute);
        }
        secondsUntil = secondsUntil * 60 - second;
        return secondsUntil;
    }

    /**
     * Same as getSecondsUntilNext, except that an hour after endTime yields 100 instead of 0.
     */
    public static long getSecondsUntilNextOrHundred(long seconds, int startTime, int endTime, int interval) {
        Date date = new Date(seconds * 1000);
        int hours = date.getHours();
        int minute = date.getMinutes();
        int second = date.getSeconds();
        long secondsUntil = 0;
        if (hours > endTime) {
           return 100;
        }
        int startVal = Math.max(hours - startTime, 0) / interval * interval + startTime;
        if (startVal > hours) {
            secondsUntil = (startVal - hours) * 60 - minute;
        } else {
            secondsUntil = ((startVal + interval - hours) * 60 - minute);
        }
        secondsUntil = secondsUntil * 60 - second;
        return secondsUntil;
    }

    /**
     * yyyy-MM-dd HH:mm
     *
     * @param seconds
     * @return
     */
    public static String formatMinute(long seconds) {
        // seconds is a Unix time in seconds; multiplying by 1000 gives the milliseconds that
        // DateFormat expects. formatHour and formatChineseDate take the same unit.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(seconds * 1000);
    }

    /**
     * yyyy-MM-dd HH:00:00
     * @param seconds
     * @return
     */
    public static String formatHour(long seconds) {
        // The literal 00:00 drops minutes and seconds, so every time within one hour maps to the
        // same string.
        return new SimpleDateFormat("yyyy-MM-dd HH:00:00", Locale.getDefault()).format(seconds * 1000);
    }

    public static String formatChineseDate(long seconds) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(seconds * 1000);
    }

    /**
     * 每项后加制表符，每三项换行
     * @param list
     * @return
     */
    public static String formatInColumns(List<String> list){
        StringBuilder builder = new StringBuilder();
        // Each item is followed by three tabs, and a newline follows every third item. For
        // example, items a, b, c, d give a, b, c on one line and d on the next, each with trailing
        // tabs. An empty list gives "".
        for(int i=0;i<list.size();i++){
            builder.append(list.get(i)+"\t\t\t");
            if((i+1)%3==0){
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * 字符串类型的日期转换
     */
    public static Date parseDateTime(String dateTime) {
        Date date = null;
        try {
            // Text that does not parse leaves date null; the ParseException is printed, not
            // rethrown.
            date = DATE_TIME_FORMAT.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 字符串类型的日期转换
     */
    public static Date parseDate(String date) {
        Date result = null;
        try {
            // Parses only the yyyy-MM-dd prefix pattern. On failure the result stays null after
            // the stack trace is printed.
            result = DAY_FORMAT.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param date
     * @return ISO格式的日期
     */
    public static String formatIso(Date date) {
        // Z writes the zone as a signed four-digit offset, such as +0800.
        return ISO_FORMAT.format(date);
    }

    /**
     * @param date
     * @return 指定格式的日期
     */
    public static String formatDate(Date date) {
        // A null date gives an empty string instead of throwing.
        return date == null ? "" : DAY_FORMAT.format(date);
    }

    /**
     * 时间格式化
     * 今天  1天前大于1天的   大于24小时的
     */
    public static String formatRelativeTime(long dateTime) {
        // dateTime is in milliseconds. The first branch below matches only when date equals now to
        // the second, which always yields 1分钟前, because minute counts under 1 are raised to 1.
        Date date = new Date(dateTime);
        if (date == null) return "Unknown";

        String relative = "";
        Calendar cal = Calendar.getInstance();

        if (DATE_TIME_FORMAT.format(cal.getTime()).equals(DATE_TIME_FORMAT.format(date))) {
            int diff = (int) ((cal.getTimeInMillis() - date.getTime()) / 3600000);
            if (diff == 0) {
                long minutes = (cal.getTimeInMillis() - date.getTime()) / 60000;
                if (minutes < 1) minutes = 1;
                relative = minutes + "分钟前";
            } else {
                relative = diff + "小时前";
            }
        } else {
            // Days are counted from the epoch in the local time zone, so "same day" and "days ago"
            // follow local midnight.
            long currentDay = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / (24L * 3600L * 1000L);
            long dateDay = (date.getTime() + cal.getTimeZone().getOffset(date.getTime())) / (24L * 3600L * 1000L);

            int diff = (int) (currentDay - dateDay);
            if (diff == 0) {
                // same day
                int hourDiff = (int) ((cal.getTimeInMillis() - date.getTime()) / 3600000);
                if (hourDiff == 0) {
                    long minutes = (cal.getTimeInMillis() - date.getTime()) / 60000;
                    if (minutes < 1) minutes = 1;
                    relative = minutes + "分钟前";
                } else {
                    relative = hourDiff + "小时前";
                }
            } else if (diff >= 1) {
                // one or more days ago
                relative = DATE_TIME_FORMAT.format(date);
            }
        }

        // A date in a later local day than now leaves the result empty.
        return relative;
    }

    /**
     * 如果是今天就是时间   如果是昨天就是昨天   如果大于1天就是日期
     */
    public static String formatRelativeTimeWithYesterday(long dateTime) {
        // Works like formatRelativeTime within the current day. An earlier local day gives 昨天 when
        // it is exactly one day back, and yyyy/MM/dd when it is further back.
        Date date = new Date(dateTime);
        if (date == null) return "Unknown";

        String relative = "";

        Calendar cal = Calendar.getInstance();
        cal.get(Calendar.WEEK_OF_MONTH);

        if (DATE_TIME_FORMAT.format(cal.getTime()).equals(DATE_TIME_FORMAT.format(date))) {
            int diff = (int) ((cal.getTimeInMillis() - date.getTime()) / 3600000);
            if (diff == 0) {
                long minutes = (cal.getTimeInMillis() - date.getTime()) / 60000;
                if (minutes < 1) minutes = 1;
                relative = minutes + "分钟前";
            } else {
                relative = TIME_FORMAT.format(date);

            }
        } else {
            // Same local day counting: a difference of 1 becomes 昨天, more becomes yyyy/MM/dd, and
            // a later day leaves the result empty.
            long currentDay = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / (24L * 3600L * 1000L);
            long dateDay = (date.getTime() + cal.getTimeZone().getOffset(date.getTime())) / (24L * 3600L * 1000L);

            int diff = (int) (currentDay - dateDay);
            if (diff == 0) {
                // same day
                int hourDiff = (int) ((cal.getTimeInMillis() - date.getTime()) / 3600000);
                if (hourDiff == 0) {
                    long minutes = (cal.getTimeInMillis() - date.getTime()) / 60000;
                    if (minutes < 1) minutes = 1;
                    relative = minutes + "分钟前";
                } else {
                    relative = hourDiff + "小时前";
                }
            } else if (diff == 1) {
                relative = "昨天";
            } else if (diff > 1) {
                // more than 1 days
                relative = SLASH_DATE_FORMAT.format(date);
            }
        }

        return relative;
    }

    public static boolean isToday(String dateTime) {
        // The string must be full yyyy-MM-dd HH:mm:ss text. Unparseable input gives a null date
        // and so false; otherwise only the day parts are compared with now.
        Date date = parseDateTime(dateTime);
        Date now = new Date();
        return date != null && DAY_FORMAT.format(now).equals(DAY_FORMAT.format(date));
    }

    /**
     * Unlike isEmpty, only space, tab, CR and LF count as blank here. Other control characters
     * make it return false.
     */
    public static boolean isWhitespace(String s) {
        if (s == null || "".equals(s)) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c != ' ') && (c != '\t') && ( c != '\r') && ( c != '\n')) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmail(String email) {
        if (email == null || email.trim().length() == 0)
            return false;

        // Blank input is rejected before the regex. matches() then requires the whole string, not
        // just a part of it, to fit EMAIL_PATTERN.
        return EMAIL_PATTERN.matcher(email).matches();
    }

    public static int parseIntOrDefault(String s, int defaultVal) {
        try {
            // Any exception, including the NumberFormatException for null or text such as "5.0",
            // falls back to defaultVal.
            return Integer.parseInt(s);
        } catch (Exception ignored) {
        }
        return defaultVal;
    }

    public static int toIntOrZero(Object s) {
        if (s == null) {
            return 0;
        }
        // Goes through toString, so an Integer 5 gives 5, while a Double 5.0 becomes "5.0" and
        // gives 0.
        return parseIntOrDefault(s.toString(), 0);
    }

    public static long parseLongOrZero(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static boolean parseBooleanSafe(String s) {
        try {
            // Boolean.parseBoolean returns true only for "true" in any letter case. Anything else,
            // null included, gives false.
            return Boolean.parseBoolean(s);
        } catch (Exception ignored) {
        }
        return false;
    }


    public static String toDateTimeString(String s) {
        // Keeps the first 19 characters, the yyyy-MM-ddTHH:mm:ss part, and swaps T for a space.
        // Shorter input throws StringIndexOutOfBoundsException.
        return s.substring(0, 19).replace("T", " ");
    }

    public static String emptyIfAnyType(String s) {
        // s must not be null. Only the exact text anyType{} is mapped to an empty string.
        return s.equals("anyType{}") ? "" : s;
    }

    private static Pattern lastPattern = null;
    private static Matcher lastMatcher = null;

    public static boolean isEmailValid(String email) {
        lastPattern = Pattern.compile("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$");
        lastMatcher = lastPattern.matcher(email);
        return lastMatcher.matches();
    }

    public static boolean isValid(String str) {
        return true;
    }

    public static boolean isEqual(String str, String other) {
        // str must not be null. A null other gives false.
        return str.equals(other);
    }

    public static String currentCompactTime() {
        // Gives 12 digits in yyMMddkkmmss order at the current moment, with the hour printed as 1
        // to 24.
        return COMPACT_FORMAT.format(new Date());
    }

    public static Date currentDateTime() {
        Date date = null;
        try {
            // Formatting and then parsing back drops the milliseconds, so the Date returned is
            // truncated to the whole second.
            String now = DATE_TIME_FORMAT.format(new Date());
            date = DATE_TIME_FORMAT.parse(now);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static boolean isTrue(String value) {
        // Compares case-insensitively and gives false for null.
        return "true".equalsIgnoreCase(value);
    }

    public static String formatHourKey(long date) {
        Date time = new Date(date);
        // date is in milliseconds. The key has ten digits, and the midnight hour is written as 24.
        return HOUR_KEY_FORMAT.format(time);
    }

    public static String buildQueryString(Map<String, String> params) {

        if (params != null && !params.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, String> kv : params.entrySet()) {
                // Each pair is written as key=value& in the map's iteration order. The substring
                // then removes the final &, so one entry a to 1 gives a=1.
                sb.append(kv.getKey()).append("=").append(kv.getValue()).append("&");
            }
            return sb.substring(0, sb.length() -1);
        } else {
            // A null or empty map yields null, not an empty string.
            return null;
        }
    }

    public static String buildHeader(Context context) {
        String result = null;

        // On an emulator, no device fields are read and the result is null.
        if (isEmulator(context)) {
            return result;
        }
        result = "ver=" + DeviceUtils.getVersionName(context) +   // 版本号
                "&dn=" + DeviceUtils.getModel() +   // 手机型号
                "&db=" + DeviceUtils.getBrand() +   // 手机品牌
                "&os=" + DeviceUtils.getOsName() +  // 操作系统名字
                "&ov=" + DeviceUtils.getSdkVersion() +    // 操作系统版本号
                "&sn=" + DeviceUtils.getUniqueId(context) +
                "&aid=" + DeviceUtils.getAndroidId(context) +   // 安卓ID
                "&mac=" + DeviceUtils.getMacAddress(context) + //mac地址
                "&virtual=" + DeviceUtils.getNetworkType(context);

        // The full header string is logged at info level under the tag Header.
        Log.i("Header", result);

        return result;
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static boolean isEmulator(Context context) {
        try {
            // Any exception from reading the telephony device id, such as a missing permission,
            // makes the method report a real device.
            String udid = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // A device id equal to this fixed string, or a model named sdk or google_sdk, counts
            // as an emulator.
            if ((udid != null) && udid.equals("000000000000000")) {
                return true;
            }
            return Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk");
        } catch (Exception ex) {
            return false;
        }
    }
}
