/*
 * Converts and formats money and count values for display. yuanToCents parses a currency string
 * into integer cents and centsToYuan turns cents back into a BigDecimal. The format methods render
 * BigDecimals or longs with grouping, trimmed zeros or short 万/亿 forms. All methods are static and
 * share no state. formatShortNumber and getUnitSuffix use the same thresholds, so a caller joins
 * their results into text such as 1.5万, while formatRankValue does both steps at once through
 * string resources.
 */
package app.util2;

import com.galmeto.commonbase.R;
import com.galmeto.commonbase.util.BaseUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatUtils {

    /**
     * 元转分
     */
    public static long yuanToCents(String yuan) {
        // Strips dollar signs, yuan signs and commas, so "￥1,234.5" becomes "1234.5".
        String replace = yuan.replaceAll("\\$|\\￥|\\,", "");
        int i = replace.indexOf(".");
        Long valueLong;
        int length = replace.length();
        if (i == -1) {  //为纯整数，后面补两个0
            // A whole number gains two zeros: "12" gives 1200.
            valueLong = Long.valueOf(replace + "00");
        } else {
            // differ counts the point plus the digits after it. Digits past the second decimal are
            // cut off, not rounded: "12.345" keeps "12.34" and gives 1234, "12.5" gives 1250 and
            // "12." gives 1200. Text that is not a number throws NumberFormatException from
            // Long.valueOf.
            int differ = (length - i);
            if (differ >= 3) {
                valueLong = Long.valueOf(replace.substring(0, i + 3).replace(".", ""));
            } else if (differ == 2) {
                valueLong = Long.valueOf(replace.substring(0, i + 2).replace(".", "") + "0");
            } else {
                valueLong = Long.valueOf(replace.substring(0, i + 1).replace(".", "") + "00");
            }
        }
        return valueLong;
    }

    /**
     * 分转元
     */
    public static BigDecimal centsToYuan(long yuan) {
        BigDecimal valueOf = BigDecimal.valueOf(yuan);
        // Division by 100 always ends, so it is exact with no rounding: 1234 gives 12.34 and 100
        // gives 1.
        return valueOf.divide(new BigDecimal(100));
    }

    /**
     * 格式化数字
     */
    public static String formatDecimal(BigDecimal value, String format) {
        if (value == null) return "";
        DecimalFormat decimalFormat = new DecimalFormat(format);
        return decimalFormat.format(value);
    }


    /**
     * 格式化简单的数字（只关注万 亿 两个单位）
     */
    public static String formatShortNumber(long value) {
        // Values below 10000, negatives included, come back as plain digits. Larger ones are
        // divided by 10000 or 100000000 and cut to one decimal, e.g. 15678 gives "1.5" and
        // 250000000 gives "2.5". The unit comes from getUnitSuffix.
        if (value < 10000) {
            return String.valueOf(value);
        }
        BigDecimal result = new BigDecimal(value);
        if (value >= 10000 && value < 100000000) {
            result = result.divide(new BigDecimal("10000"));
        } else {
            result = result.divide(new BigDecimal("100000000"));
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);

        if (value >= 10000 && value < 100000000) {
            return decimalFormat.format(result);
        } else {
            return decimalFormat.format(result);
        }
    }

    /**
     * Uses the same thresholds as formatShortNumber, so the suffix always matches the divisor used
     * there.
     */
    public static String getUnitSuffix(long value) {
        if (value < 10000) {
            return "";
        }
        if (value >= 10000 && value < 100000000) {
            return "万";
        } else {
            return "亿";
        }
    }


    public static String formatMoney(BigDecimal value) {
        if (value == null) return "";
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        // Zero at any scale returns "0" rather than "0.00"; any other value gets grouping and two
        // decimals, e.g. 1234.5 gives "1,234.50".
        if (value.doubleValue() == 0d) return "0";
        return decimalFormat.format(value);
    }


    /**
     * 不要后面的0
     */
    public static String formatMoneyTrimmed(BigDecimal value) {
        if (value == null) return "";
        // Trailing zeros are stripped and the pattern shows at most two decimals, so 1200.50 gives
        // "1,200.5" and 3.00 gives "3".
        BigDecimal bigDecimal = new BigDecimal(value.stripTrailingZeros().toPlainString());
        DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
        return decimalFormat.format(bigDecimal);
    }

    /**
     * 大于一亿以亿为单位，保留小数点后一位
     * 大于一千万以千万为单位，保留小数点后一位
     * 大于一万以万为单位，保留小数点后一位
     * 小于一万以个为单位
     */
    public static String formatRankValue(long value) {
        StringBuilder value2String = new StringBuilder();
        double v = 0;
        // Integer division picks the bracket, and the value is then floored to one decimal in that
        // unit. For example, 123456789 gives 1.2 with the first resource, 12345678 gives 1.2 with
        // the second and 55555 gives 5.5 with the third. Because v is a double, a whole amount
        // shows as "1.0".
        if (value / 100000000 >= 1) {
            v = Math.floor(value * 10d / 100000000) / 10d;
            value2String.append(BaseUtils.getString(R.string.rank_value_yi, String.valueOf(v)));
        } else if (value / 10000000 >= 1) {
            v = Math.floor(value * 10d / 10000000) / 10d;
            value2String.append(BaseUtils.getString(R.string.rank_value_wan_k, String.valueOf(v)));
        } else if (value / 10000 >= 1) {
            v = Math.floor(value * 10d / 10000) / 10d;
            value2String.append(BaseUtils.getString(R.string.rank_value_wan, String.valueOf(v)));
        } else {
            value2String.append(String.valueOf(value));
        }
        return value2String.toString();
    }


    public static String formatInteger(BigDecimal value) {
        if (value == null) return "";
        DecimalFormat decimalFormat = new DecimalFormat("#,##0");
        // Zero returns "0". Other values are rounded to whole units with grouping, e.g. 1234567.8
        // gives "1,234,568".
        if (value.doubleValue() == 0d) return "0";
        return decimalFormat.format(value);
    }



}
