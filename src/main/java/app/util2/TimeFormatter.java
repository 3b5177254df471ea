/*
 * Formats times for display: calendar dates, countdowns to a future instant, relative "ago"
 * labels, and second counts as clock strings. It also looks up the app's version code and caches
 * it. The relative labels use the clock at call time. formatTimeAgo takes its wording from string
 * resources, while the other labels build their Chinese text inline.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.galmeto.commonbase.R;
import com.galmeto.commonbase.base.LibApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 时间格式化工具 */
public class TimeFormatter {

  /**
   * -1 means not yet read. getVersionCode fills this on its first successful lookup and returns it
   * directly after that.
   */
  public static int cachedVersionCode = -1;

  /**
   * 按照 yyyy.MM.dd 格式转换对应时间
   *
   * @param time 要转换的時間
   */
  public static String formatDate(Context context, long time) {
    return new SimpleDateFormat("yyyy.MM.dd").format(new Date(time));
  }

  /**
   * 转换时间戳 to 多少天 多少小时 后失效
   *
   * @param fromTime 终止时间
   */
  public static String formatCountdown(long fromTime) {
    Date toTime = new Date(System.currentTimeMillis());
    Date fromDate = new Date(fromTime);

    // Each smaller unit subtracts what the larger units already account for. For example, 1 day 2
    // h 3 min 4 s gives "1天2:3:4 后失效", with no zero padding. A past instant yields negative parts,
    // because Java division truncates toward zero.
    long diff = fromDate.getTime() - toTime.getTime();

    long day  = diff / (24 * 60 * 60 * 1000);
    long hour = diff / (60 * 60 * 1000) - (day * 24);
    long min  = diff / (60 * 1000) - (day * 24 * 60) - hour * 60;
    long sec  = diff / 1000 - (day * 24 * 60 * 60) - (hour * 60 * 60) - min * 60;

    StringBuilder sb = new StringBuilder();
    sb.append(day).append("天").append(hour).append(":").append(min).append(":").append(sec)
        .append(" 后失效");
    return sb.toString();
  }

  public static String formatTimeAgo(Context context, long fromDate) {
    long curTime = System.currentTimeMillis();
    // Zero is treated as no timestamp and yields null. Any other value is measured by absolute
    // distance, so future times are labelled the same way as past ones.
    if (fromDate == 0) {
      return null;
    } else {
      long diff = (curTime - fromDate);
      if (diff < 0) {
        diff = 0 - diff;
      }
      int Hours = (int) (diff / (1000 * 60 * 60));
      int HOur = Hours / 24;
      float Day = (float) Hours / (float) 24;
      StringBuilder sb = new StringBuilder();

      // Days are rounded up from whole hours: 25 hours gives 25/24 ≈ 1.04, which shows as 2 days.
      // Anything under 24 hours stays in the hour branch, and under 3 hours gets the just-now
      // text.
      if (Day >= 1) {
        int DayInt = (int) (Math.ceil(Day));
        sb.append(context.getString(R.string.kk_play_days_ago, String.valueOf(DayInt)));
      } else {
        if (Hours < 3) {
          sb.append(context.getString(R.string.kk_play_right_ago));
        } else {
          sb.append(context.getString(R.string.kk_play_hours_ago, String.valueOf(Hours)));
        }
      }
      return sb.toString();
    }
  }

  public static String formatTimeAgoShort(Context context, long fromDate) {
    if (context == null) return null;
    if (fromDate <= 0) return "刚刚";
    // Both spans are taken as absolute values, with units of one hour and one day in milliseconds.
    // Up to 6 hours counts as just now, up to 24 is shown in hours, and beyond that in days.
    long hours = Math.abs(TimeDiffUtils.getTimeSpan(fromDate, 3600000));
    long days = Math.abs(TimeDiffUtils.getTimeSpan(fromDate, 86400000));
    if(hours <= 6) return "刚刚";
    if (hours <= 24) return hours + "小时前";
    return days + "天前";
  }

  public static String formatDuration(int seconds) {
    // Ms holds the seconds part, Ss the minutes and Ms1 the hours. For example, 3725 gives
    // "01:02:05" and 125 gives "02:05"; the hour field appears only when it is nonzero.
    int ms = seconds % 60;
    int m = seconds / 60;
    int h = 0;
    String Ms, Ss, Ms1;
    if (m >= 60) {
      h = m / 60;
      m = m % 60;
    }
    if (ms < 10) {
      Ms = "0" + ms;
    } else {
      Ms = ms + "";
    }
    if (m < 10) {
      Ss = "0" + m;
    } else {
      Ss = m + "";
    }
    if (h < 10) {
      Ms1 = "0" + h;
    } else {
      Ms1 = h + "";
    }
    if (h == 0) return Ss + ":" + Ms;
    else return Ms1 + ":" + Ss + ":" + Ms;
  }
  public static int getVersionCode() {
    // A failed lookup leaves -1, which fails this test, so the lookup is tried again on the next
    // call.
    if(cachedVersionCode > 0) {
      return cachedVersionCode;
    }
    try{
      Context context = LibApplication.getInstance().getApplicationContext();
      String pkName = context.getPackageName();
      PackageInfo pi = context.getPackageManager().getPackageInfo(pkName, 0);
      cachedVersionCode = pi.versionCode;
    }catch (Exception e){
      e.printStackTrace();
    }
    return cachedVersionCode;
  }
}
