package com.sellatia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration texts of the app.
 */
public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * A millisecond time in the given pattern.
     */
    public static String getDateString(long time, String pattern) {
        return format(pattern).format(new Date(time));
    }

    /**
     * Re-formats a date text from one pattern to another; an unreadable text comes back as is.
     */
    public static String getDateString(String date, String fromPattern, String toPattern) {
        if (date == null) {
            return "";
        }
        try {
            return format(toPattern).format(format(fromPattern).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * "yyyy-MM-dd" (or "yyyy-MM") to a Date; an unreadable text gives the epoch.
     */
    public static Date String2Date(String date) {
        if (date != null) {
            for (String pattern : new String[]{DAY, "yyyy-MM"}) {
                try {
                    return format(pattern).parse(date);
                } catch (ParseException ignored) {
                }
            }
        }
        return new Date(0);
    }

    /**
     * Whether a day ("yyyy-MM-dd") falls in a month ("yyyy-MM" or any day of it).
     */
    public static boolean isSameMonth(String day, String month) {
        Calendar a = Calendar.getInstance();
        a.setTime(String2Date(day));
        Calendar b = Calendar.getInstance();
        b.setTime(String2Date(month));
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    /**
     * Whether a day ("yyyy-MM-dd") is the day of the given millisecond time.
     */
    public static boolean isToday(String day, long now) {
        return format(DAY).format(new Date(now)).equals(format(DAY).format(String2Date(day)));
    }

    /**
     * Months from the start month to the end month, both counted: 2020-11 to 2021-02 gives 4.
     */
    public static int betweenMonthByTwoCalendar(int startYear, int startMonth, int endYear, int endMonth) {
        return (endYear - startYear) * 12 + (endMonth - startMonth) + 1;
    }

    /**
     * Milliseconds as "mm:ss" (minutes may pass 59).
     */
    public static String formatMinutesAndSeconds(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * "MM-dd" for another day, "HH:mm" for today.
     */
    public static String getMDorHHmm(Date date) {
        if (format(DAY).format(date).equals(format(DAY).format(new Date()))) {
            return format("HH:mm").format(date);
        }
        return format("MM-dd").format(date);
    }

    public static String getDayHHmm(Date date) {
        return format("yyyy-MM-dd HH:mm").format(date);
    }

    public static String getFullDate(Date date) {
        return format("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * "HH:mm" today, "昨天" yesterday, "MM-dd" this year, "yyyy-MM-dd" before.
     */
    public static String getSimpleTime(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format(DAY).format(date);
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return format("HH:mm").format(date);
        } else if (days == 1) {
            return "昨天";
        }
        return format("MM-dd").format(date);
    }

    /**
     * Seconds as "X时X分X秒", leaving out leading zero parts: 65 gives "1分5秒".
     */
    public static String sec2String(int seconds) {
        seconds = Math.max(0, seconds);
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) {
            sb.append(h).append("时");
        }
        if (h > 0 || m > 0) {
            sb.append(m).append("分");
        }
        sb.append(s).append("秒");
        return sb.toString();
    }

    /**
     * Seconds as "X小时X分钟" (minutes only under an hour).
     */
    public static String sec2HMString(int seconds) {
        return min2String(Math.max(0, seconds) / 60);
    }

    /**
     * Seconds as "X小时X分钟X秒".
     */
    public static String sec2HMSString(int seconds) {
        seconds = Math.max(0, seconds);
        int h = seconds / 3600;
        StringBuilder sb = new StringBuilder();
        if (h > 0) {
            sb.append(h).append("小时");
        }
        return sb.append(seconds % 3600 / 60).append("分钟").append(seconds % 60).append("秒").toString();
    }

    /**
     * Seconds as "HH:mm:ss".
     */
    public static String sec2HMS(long seconds) {
        seconds = Math.max(0, seconds);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Minutes as "X小时X分钟" (minutes only under an hour).
     */
    public static String min2String(int minutes) {
        minutes = Math.max(0, minutes);
        if (minutes >= 60) {
            return minutes / 60 + "小时" + minutes % 60 + "分钟";
        }
        return minutes + "分钟";
    }

    /**
     * Minutes as "X时X分".
     */
    public static String min2Hm(int minutes) {
        minutes = Math.max(0, minutes);
        return minutes / 60 + "时" + minutes % 60 + "分";
    }
}
