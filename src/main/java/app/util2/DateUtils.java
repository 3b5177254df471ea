/*
 * Formats millisecond timestamps and Dates into display strings and compares calendar days. Each
 * call creates a new SimpleDateFormat, which uses the device's default time zone and locale. The
 * Safe variants wrap formatting in a try and return "" when it fails. getToday and
 * formatDateOffset are built on formatDateSafe, and formatSmartDate and isToday compare split
 * yyyy-MM-dd strings against them. The duration helpers turn millisecond spans into day and hour
 * labels.
 */
package app.util2;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 日期格式化工具 */
public class DateUtils {

    /**
     * Index 0 is blank, so the Calendar.DAY_OF_WEEK values 1 (Sunday) through 7 (Saturday) index
     * the names directly.
     */
    public static final String[] weekdayNames = {
        "",
        "星期日",
        "星期一",
        "星期二",
        "星期三",
        "星期四",
        "星期五",
        "星期六",
    };

    public static final SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String formatDateTime(Long miliseconds) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = df.format(new Date(miliseconds));
        return str;
    }

    public static String formatChineseDate(Long miliseconds) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
        String str = df.format(new Date(miliseconds));
        return str;
    }

    public static String getToday() {
        return formatDateSafe(new Date(), "yyyy-MM-dd");
    }

    // 计算剩余时间
    public static String formatRemainingDays(long TimeRemaining) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        // TimeRemaining is an absolute epoch-millisecond instant, and diff is the time left until
        // it. Any partial hour rounds the hours up, and anything past whole days rounds the days
        // up. So 1 day 2 h 30 min gives "2天", exactly 5 h gives "5小时", exactly 2 days gives "2天",
        // and 30 min gives "1小时".
        long diff = TimeRemaining - System.currentTimeMillis();

        long days = diff / (1000 * 60 * 60 * 24);
        String strDays = days + "";
        long hours = (diff % (1000 * 60 * 60 * 24)) / (60 * 60 * 1000);
        String strHours = hours + "";
        // Past instants return here, before the negative quotients computed above can be returned.
        if (diff < 0) {
            return "";
        }
        long remainder = diff % (1000 * 60 * 60);
        if (remainder > 0) {
            strHours = hours + 1 + "";
        }
        if (days == 0) {
            return strHours + "小时";
        }
        // The whole-day count is shown unchanged only when no hours and no sub-hour remainder are
        // left over; otherwise it is rounded up by one.
        if (hours <= 0 && remainder <= 0) {
            return strDays + "天";
        } else {
            return days + 1 + "天";
        }
    }

    /**
     * Only formatting is guarded. An invalid pattern still throws from the constructor, which sits
     * outside the try, while a failure during format, such as a null date, yields "".
     */
    public static String formatDateSafe(Date date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String zhuanhuaString = "";
        try {
            zhuanhuaString = simpleDateFormat.format(date);
        } catch (Exception e) {
        }
        return zhuanhuaString;
    }

    /** 格式化时长保留小数点后1位 */
    public static String formatDurationShort(long miliseconds) {
        // Splits the span into whole days, then hours and minutes of what is left, and drops the
        // seconds. For example, 1 d 3 h gives "1d3h", 90 min gives "1.5h", 30 min gives "0.5h",
        // and anything under a minute gives "0".
        long day = miliseconds / (1000 * 60 * 60 * 24); // 天
        miliseconds = miliseconds - (day * (1000 * 60 * 60 * 24));
        long hours = miliseconds / (1000 * 60 * 60); // 小时
        miliseconds = miliseconds - (hours * (1000 * 60 * 60));
        long minutes = miliseconds / (1000 * 60); // 分钟
        DecimalFormat df1 = new DecimalFormat("0.0");

        if (day > 0) return day + "d" + hours + "h";
        else if (hours > 0) return df1.format(hours + (minutes / 60f)) + "h";
        else if (minutes > 0) {
            // Spans of 1 to 6 minutes show as the smallest one-decimal value, so a single minute
            // does not print as "0.0h".
            if (minutes <= 6) return "0.1h";
            else return df1.format((minutes / 60f)) + "h";
        } else return "0";
    }

    /**
     * Returns "HH:mm" when the timestamp falls on today's date, "明日HH:mm" when it falls on
     * tomorrow's, and "MM-dd HH:mm" otherwise. It compares the year, month and day fields of
     * yyyy-MM-dd strings, and reads today and tomorrow from the clock on every call.
     */
    public static String formatSmartDate(Long miliseconds) {
        String dataString = formatDateSafeMillis(miliseconds, "yyyy-MM-dd");
        String timeString = formatDateSafeMillis(miliseconds, "HH:mm");
        String monthDateString = formatDateSafeMillis(miliseconds, "MM-dd HH:mm");
        String tomorrowString = formatDateOffset(1, "yyyy-MM-dd");

        String[] columesArray = dataString.split("-");
        String[] todayArray = getToday().split("-");
        String[] tomorrowArray = tomorrowString.split("-");

        return todayArray[0].equals(columesArray[0])
                        && todayArray[1].equals(columesArray[1])
                        && todayArray[2].equals(columesArray[2])
                ? timeString
                : tomorrowArray[0].equals(columesArray[0])
                                        && tomorrowArray[1].equals(columesArray[1])
                                        && columesArray[2].equals(tomorrowArray[2])
                                ? "明日" + timeString
                                : tomorrowArray[0].equals(columesArray[0])
                                                        && tomorrowArray[1].equals(columesArray[1])
                                                        && tomorrowArray[2].equals(columesArray[2])
                                        ? "明日" + timeString
                                        : monthDateString;
    }

    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * The parts are compared as strings against getToday(), so the input must use two-digit month
     * and day; a single-digit month never matches. Null or empty input gives false.
     */
    public static boolean isToday(String dateString) {
        if (dateString == null || dateString.equals("")) {
            return false;
        }
        String[] columesArray = dateString.split("-");
        String[] todayArray = getToday().split("-");
        for (int i = 0; i < todayArray.length; i++) {
            if (!todayArray[i].equals(columesArray[i])) {
                return false;
            }
        }
        return true;
    }

    public static String formatDateOffset(int dayCount, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.add carries across month and year ends, so an offset of 1 on the last day of a
        // year gives the first day of the next.
        calendar.add(Calendar.DAY_OF_YEAR, dayCount);
        return formatDateSafe(calendar.getTime(), pattern);
    }

    public static String formatDateOmitYear(Long miliseconds) {
        SimpleDateFormat df;
        // The year is left out only when the timestamp falls in the current calendar year.
        if (getCurrentYear() == getYear(new Date(miliseconds))) {
            df = new SimpleDateFormat("MM-dd HH:mm:ss");
        } else {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        String str = df.format(new Date(miliseconds));
        return str;
    }

    public static String formatDateMinutes(Long miliseconds) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String str = df.format(new Date(miliseconds));
        return str;
    }

    /**
     * The parameter is a primitive long, so a null Long from a caller fails on unboxing before the
     * try is reached. fmtBeginTime checks for null first for that reason.
     */
    public static String formatDateSafeMillis(long millis, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String zhuanhuaString = "";
        try {
            zhuanhuaString = simpleDateFormat.format(new Date(millis));
        } catch (Exception e) {
        }
        return zhuanhuaString;
    }

    /** A start time as HH:mm, "" without one. */
    public static String fmtBeginTime(Long millis) {
        return millis == null ? "" : formatDateSafeMillis(millis, "HH:mm");
    }
}
