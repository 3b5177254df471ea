/*
 * Shortens non-null text to maxLength units, where an ASCII char costs half a unit and any other
 * char costs one. "..." is appended only when the text goes over that budget.
 */
package app.util3;

import androidx.annotation.NonNull;

public class TextTruncator {
    public static
    @NonNull
    String truncateWithEllipsis(String text, int maxLength) {
        StringBuilder sb = new StringBuilder();
        boolean ellipsized = false;
        int i = 0;
        int wordCount = 0;
        int symbol = 0;
        while (i < text.length()) {
            char a, b = '\0';

            a = text.charAt(i);
            if (Util.isAscii(a)) {
                symbol++;
            } else if (Util.isSpecialChar(a)) {
                wordCount++;
                // A pair of consecutive special chars counts as one unit and is copied together.
                // If the next char is not special, i steps back so that char is read on the next
                // pass.
                if (++i < text.length()) {
                    b = text.charAt(i);
                    if (!Util.isSpecialChar(b)) {
                        b = '\0';
                        i--;
                    }
                } else {
                    i--;
                }
            } else {
                wordCount++;
            }

            // ascii characters count as half
            if (wordCount + symbol * 1d / 2 > maxLength) {
                ellipsized = true;
                break;
            }

            sb.append(a);
            if (b != '\0') sb.append(b);
            i++;
        }

        return ellipsized ? sb.append("...").toString() : text;
    }
}
