/*
 * Converts between Unix timestamps, formatted date strings and durations through static helpers
 * that share no state. Most formatters take epoch seconds, multiply by 1000 into a Date and format
 * it with a new SimpleDateFormat in the device's default time zone, so each call builds its own
 * formatter. The localized variants call isChinese, which reads the application context's
 * configuration, to choose a Chinese or an English pattern. The duration helpers split a count of
 * seconds into hour, minute and second text, while formatDuration and formatVideoDuration parse
 * such text back into milliseconds. timeDifference turns a millisecond timestamp into relative
 * text taken from string resources.
 */
package com.dorderel.gaodeditu.utils;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Integer division drops the milliseconds, so 12345 ms gives 12; the formatters below that
     * multiply by 1000 expect values in this unit.
     */
    public static long time() {
        return System.currentTimeMillis() / 1000;
    }

    public static long mtime() {
        return System.currentTimeMillis();
    }

    /**
     * 根据格式获取日期
     *
     * @param time
     * @param format
     * @return
     */
    public static String timeFormat(long time, String format) {
        // time is in seconds and is scaled to milliseconds for Date; format can be any
        // SimpleDateFormat pattern, and an invalid pattern throws IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date(time * 1000);
        String newDate = formatter.format(curDate);
        return newDate;
    }

    public static String timeFormat(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date curDate = new Date(time * 1000);
        String newDate = formatter.format(curDate);
        return newDate;
    }

    public static String timeFormatDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(time * 1000);
        String newDate = formatter.format(curDate);
        return newDate;
    }

    public static String timeFormatWeek(long time) {
        // EEEE yields the full weekday name in the default locale's language, so the text follows
        // the device language.
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
        Date curDate = new Date(time * 1000);
        String newDate = formatter.format(curDate);
        return newDate;
    }

    public static String timeFormatHour(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        Date curDate = new Date(time * 1000);
        String newDate = formatter.format(curDate);
        return newDate;
    }

    public static String timeFormatMin(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(time * 1000);
        String newDate = formatter.format(curDate);
        return newDate;
    }

    public static String timeFormatSecond(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        Date curDate = new Date(time * 1000);
        String newDate = formatter.format(curDate);
        return newDate;
    }

    public static String timeFormatTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date(time * 1000);
        String newDate = formatter.format(curDate);
        return newDate;
    }

    public static String timeFormatOnlySecond(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("ss");
        Date curDate = new Date(time * 1000);
        String newDate = formatter.format(curDate);
        return newDate;
    }

    public static String timeFormatYear(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        Date curDate = new Date(time * 1000);
        String newDate = formatter.format(curDate);
        return newDate;
    }

    public static String timeFormatMonth(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM");
        Date curDate = new Date(time * 1000);
        String newDate = formatter.format(curDate);
        return newDate;
    }

    public static String timeFormatDay(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd");
        Date curDate = new Date(time * 1000);
        String newDate = formatter.format(curDate);
        return newDate;
    }

    public static String timeFormatYearDateCh(long time) {
        SimpleDateFormat formatter;
        // isChinese tests the configured region, so only a CN locale gets the Chinese pattern;
        // every other region gets the English one, with the month names fixed to English.
        if (isChinese()) {
            formatter = new SimpleDateFormat("yyyy年MM月dd日");
        } else {
            // MMM gives the short month name and d the unpadded day, so the output is the month
            // abbreviation, the day, a period and the four-digit year.
            formatter = new SimpleDateFormat("MMM d. yyyy", Locale.ENGLISH);
        }
        Date curDate = new Date(time * 1000);
        String newDate = formatter.format(curDate);
        return newDate;
    }

    public static String timeFormatYearMothCh(long time) {
        SimpleDateFormat formatter;
        if (isChinese()) {
            formatter = new SimpleDateFormat("yyyy年MM月");
        } else {
            formatter = new SimpleDateFormat("MMM. yyyy", Locale.ENGLISH);
        }
        Date curDate = new Date(time * 1000);
        String newDate = formatter.format(curDate);
        return newDate;
    }

    //毫秒
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 字符串转日期
     *
     * @param strTime
     * @param formatType
     * @return
     * @throws ParseException
     */
    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        // Parsing uses the default locale and time zone and throws ParseException when strTime
        // does not match formatType from its start; text left over after a match is ignored.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        date = formatter.parse(strTime);
        return date;
    }

    /**
     * Returns seconds since the epoch. Every exception from parsing is caught inside, so the
     * declared ParseException never escapes, and a bad string yields the current time rather than
     * 0.
     */
    public static long stringToLong(String strTime, String formatType)
            throws ParseException {
        long time = 0;
        try {
            Date date = stringToDate(strTime, formatType);
            if (date == null) {
                time = 0;
            } else {
                time = dateToLong(date) / 1000; // 秒
            }
        } catch (Exception e) {
            e.printStackTrace();
            time = time();
        }
        return time;
    }

    public static String formatTime(long duration) {
        // Example: 3725 gives hour 1, minute 2, second 5 and the text 1:2:5 with no zero padding;
        // 125 gives 2 min, dropping the 5 seconds; 0 gives 00.
        long second = duration % 60;
        long minute = (duration / 60) % 60;
        long hour = (duration / 60) / 60;
        String s = "";
        if (hour > 0) {
            s = String.format("%d:%d:%d", hour, minute, second);
        } else if (minute > 0) {
            s = minute + " min";
        } else if (second > 0) {
            s = second + " sec";
        } else {
            s = "00";
        }
        return s;
    }

    public static String formatTimeDuration(long duration) {
        long second = duration % 60;
        long minute = (duration / 60) % 60;
        // Hours wrap at 24, so whole days are dropped: 90061 seconds (one day, one hour, one
        // minute, one second) prints 01:01:01.
        long hour = ((duration / 60) / 60) % 24;
        String s = "";
        if (hour > 0) {
            s = String.format("%02d:%02d:%02d", hour, minute, second);
        } else if (minute > 0) {
            // Below an hour the hour field is left out: 65 gives 01:05, 5 gives 00:05, and 0 gives
            // the two-digit 00.
            s = String.format("%02d:%02d", minute, second);
        } else if (second > 0) {
            s = String.format("%02d:%02d", 0, second);
        } else {
            s = "00";
        }
        return s;
    }

    /**
     * 秒数转换为小时，保留一位小数
     *
     * @param time
     * @return
     */
    public static String formatHours(long time) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//格式化小数
        // Divides by 3600 as a double, so 5400 gives 1.5; DecimalFormat rounds to one place
        // half-even and uses the default locale's decimal separator.
        double hours = (time / 60.0) / 60.0;
        String p = decimalFormat.format(hours);//返回的是String类型
        return p;
    }

    public static String formatTimeDurationMin(long duration) {
        // Seconds are dropped and hours do not wrap: 3725 gives 01:02, 90000 gives 25:00, and
        // anything under 60 gives 00:00.
        long minute = (duration / 60) % 60;
        long hour = ((duration / 60) / 60);
        String s = "";
        if (hour > 0) {
            s = String.format("%02d:%02d", hour, minute);
        } else if (minute > 0) {
            s = String.format("%02d:%02d", 0, minute);
        } else {
            s = "00:00";
        }
        return s;
    }

    public static String formatTimeDurationSec(long duration) {
        long second = duration % 60;
        long minute = (duration / 60) % 60;
        long hour = ((duration / 60) / 60) % 24;
        // Hours are folded into the minute field, so 3725 gives minute 2 + 60 = 62 and the text
        // 62:05; because hour has already wrapped at 24, whole days are lost before the fold.
        if (hour > 0) {
            minute = minute + hour * 60;
        }
        String s = "";
        // Zero and negative durations both give 00:00.
        if (duration > 0) {
            s = String.format("%02d:%02d", minute, second);
        } else {
            s = "00:00";
        }
        return s;
    }

    public static long formatDurationHour(long datetime) {
        // datetime is in seconds, and the elapsed time is truncated to whole hours: 7199 seconds
        // ago gives 1, and a future datetime gives zero or a negative value.
        long duration = time() - datetime;
        long hour = (duration / 60) / 60;
        return hour;
    }

    public static long formatDurationMin(long datetime) {
        long duration = time() - datetime;
        // The same truncation in whole minutes, so 119 seconds ago gives 1.
        long minute = (duration / 60);
        return minute;
    }

    public static String timeDifference(long startTime) {
        // startTime is in milliseconds, as JpushReceiver stores createTime, and is divided by 1000
        // before subtracting. A zero difference becomes 1, so the text never reads "0".
        long timeLong = System.currentTimeMillis() / 1000 - startTime / 1000;
        if (timeLong == 0) {
            timeLong = 1;
        }
        String result;
        // Each branch divides by its unit and truncates: 90 seconds gives 1 plus the minute_ago
        // text, 8 days gives 1 week, and 28 days or more falls through to a date.
        if (timeLong < 60) {
            result = timeLong + MainApplication.getContext().getString(R.string.second_ago);
        } else if (timeLong < 60 * 60) {
            timeLong = timeLong / 60;
            result = timeLong + MainApplication.getContext().getString(R.string.minute_ago);
        } else if (timeLong < 60 * 60 * 24) {
            timeLong = timeLong / 60 / 60;
            result = timeLong + MainApplication.getContext().getString(R.string.hour_ago);
        } else if (timeLong < 60 * 60 * 24 * 7) {
            timeLong = timeLong / 60 / 60 / 24;
            result = timeLong + MainApplication.getContext().getString(R.string.day_ago);
        } else if (timeLong < 60 * 60 * 24 * 7 * 4) {
            timeLong = timeLong / 60 / 60 / 24 / 7;
            result = timeLong + MainApplication.getContext().getString(R.string.week_ago);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The date branch formats startTime itself as milliseconds, in a fixed UTC+8 zone
            // instead of the device zone the other helpers use.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            result = sdf.format(startTime);
        }
        return result;
    }

    public static String dateWeek(long time) {
        SimpleDateFormat formatter;
        if (isChinese()) {
            // The Chinese pattern zero-pads month and day and adds the weekday in the default
            // locale; the English pattern spells out weekday and month and leaves the day
            // unpadded.
            formatter = new SimpleDateFormat("MM月dd日 EEEE");
        } else {
            formatter = new SimpleDateFormat("EEEE, MMMM d", Locale.ENGLISH);
        }
        Date curDate = new Date(time * 1000);
        String newDate = formatter.format(curDate);
        return newDate;
    }

    public static String dateWeekTime(long time) {
        SimpleDateFormat formatter;
        if (isChinese()) {
            formatter = new SimpleDateFormat("MM月dd日 EEEE HH:mm");
        } else {
            formatter = new SimpleDateFormat("EEEE, MMMM d, HH:mm", Locale.ENGLISH);
        }
        Date curDate = new Date(time * 1000);
        String newDate = formatter.format(curDate);
        return newDate;
    }

    /**
     * 23:59:59
     *
     * @param time
     * @return
     */
    public static long formatDuration(String time) {
        long duration = 0;
        // Expects colon-separated hour, minute and second text. Fewer than three parts returns 0,
        // extra parts are ignored, and a non-numeric part throws NumberFormatException.
        if (!StringUtils.isNullOrEmpty(time)) {
            String[] times = time.split(":");
            if (times != null && times.length > 2) {
                int hour = Integer.parseInt(times[0]);
                int min = Integer.parseInt(times[1]);
                int sec = Integer.parseInt(times[2]);
                // The result is in milliseconds: 01:02:05 gives (3600 + 120 + 5) * 1000 = 3725000.
                duration = (hour * 60 * 60 + min * 60 + sec) * 1000;
            }
        }
        return duration;
    }

    /**
     * 235959
     *
     * @param time
     * @return
     */
    public static long formatVideoDuration(String time) {
        long duration = 0;
        // Only six-character strings are read, two digits each for hours, minutes and seconds, so
        // 010205 gives 3725000 ms; other lengths give 0, and non-digits throw
        // NumberFormatException.
        if (!StringUtils.isNullOrEmpty(time) && time.length() == 6) {
            int hour = Integer.valueOf(time.substring(0, 2));
            int min = Integer.valueOf(time.substring(2, 4));
            int sec = Integer.valueOf(time.substring(4));
            duration = (hour * 60 * 60 + min * 60 + sec) * 1000;
        }
        return duration;
    }

    /**
     * 获取日期星期几
     */
    public static String formatWeek(String strDate) {
        // Reads yyyy-MM-dd text and returns the full weekday name in the default locale;
        // unparseable input is logged and yields an empty string.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String week = "";
        try {
            Date date = formatter.parse(strDate);
            SimpleDateFormat format = new SimpleDateFormat("EEEE");
            week = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return week;
    }

    /**
     * 获取日期星期几
     */
    public static String formatWeek(String strDate, String formats) {
        SimpleDateFormat formatter = new SimpleDateFormat(formats);
        String week = "";
        try {
            Date date = formatter.parse(strDate);
            SimpleDateFormat format = new SimpleDateFormat("EEEE");
            week = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return week;
    }

    /**
     * 获取日期星期几
     */
    public static String formatWeek(long time) {
        String week = "";
        try {
            // time is in seconds here, while timeDifference takes milliseconds.
            Date date = new Date(time * 1000);
            SimpleDateFormat format = new SimpleDateFormat("EEEE");
            week = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return week;
    }

    private static boolean isChinese() {
        // Compares the region of the configuration locale, not its language, with CN, so a
        // Chinese-language device set to another region gets the English patterns.
        return MainApplication.getContext().getResources().getConfiguration().locale.getCountry().equals("CN");
    }
}
