/*
 * Turns counts into short display text with K or M suffixes, cutting to one decimal place without
 * rounding.
 */
package app.util3;

import android.text.TextUtils;

import java.math.BigDecimal;

public final class NumberFormatter {

    /**
     * 人数 格式化 用于显示
     */
    public static String formatCount(long num) {
        String result = String.valueOf(num);
        if (TextUtils.isEmpty(result)) {
            return "0";
        }
        try {
            StringBuilder sb = new StringBuilder();
            // A negative number carries a minus sign, so it fails the digit check and is shown as
            // 0.
            if (!isDigitsOnly(result)) {
                result = "0";
            } else {

                BigDecimal bg = new BigDecimal("1000");
                BigDecimal u = new BigDecimal("10000");
                BigDecimal yi = new BigDecimal("1000000");
                BigDecimal showMaxNum = new BigDecimal(num);
                String unit = "";
                if (showMaxNum.compareTo(yi) == 0
                        || showMaxNum.compareTo(yi) > 0) {
                    unit = "M";
                    // Dividing by a power of ten always ends, so the exact divide cannot throw.
                    // For example, 1500000 becomes 1.5, shown as "1.5M".
                    result = showMaxNum.divide(yi).toString();

                } else if (showMaxNum.compareTo(u) == 0
                        && showMaxNum.compareTo(u) > 0) {
                    // both conditions never hold, so counts below 1000000 fall through to K
                    unit = "W";
                    result = showMaxNum.divide(u).toString();
                } else if (showMaxNum.compareTo(bg) == 0
                        || showMaxNum.compareTo(bg) > 0) {
                    // For example, 1234 gives 1.234, shown as 1.2K, and 1999 gives 1.9K, because
                    // the digits are cut rather than rounded.
                    unit = "K";
                    result = showMaxNum.divide(bg).toString();

                } else {
                    // Counts below 1000, including 0, are shown in full; for example, 999 is shown
                    // as 999.
                    sb.append(showMaxNum.toString());
                    result = unit = "";
                }

                if (!"".equals(result)) {
                    int pointIndex = result.indexOf(".");
                    if (pointIndex == -1) {
                        sb.append(result).append(unit);
                    } else {
                        int smallIndex = pointIndex + 1;
                        // Only the first decimal is kept, and when it is 0 the point is dropped as
                        // well. So 1050000 gives 1.05 and is shown as 1M, and 2000000 has no point
                        // and is shown as 2M.
                        if (!result.substring(smallIndex, smallIndex + 1)
                                .equals("0")) {
                            sb.append(result.substring(0,
                                    pointIndex + 1 + 1)).append(unit);
                        } else {
                            sb.append(result.substring(0,
                                    pointIndex)).append(unit);
                        }
                    }
                }

                if (sb.length() == 0) {
                    result = "0";
                } else {
                    result = sb.toString();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the plain number is returned unformatted.
            return String.valueOf(num);
        }
        return result;
    }

    /**
     * 判断字符串是否只包含数字
     */
    public static boolean isDigitsOnly(String str) {
        // An empty string passes because the loop never runs. Character.isDigit also accepts
        // digits from other scripts.
        final int len = str.length();
        for (int i = len - 1; i >= 0; i--) {
            char c = str.charAt(i);
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }
}
