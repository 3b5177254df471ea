/*
 * Small helpers: a null-safe test for a non-empty list and a dp to pixel conversion.
 */
package app.address.repo;

import android.content.Context;

import java.util.List;

public class ViewUtils {
    public static boolean isNotEmpty(List option) {
        // A null list counts as empty, so callers need no separate null check.
        if (option == null || option.size() <= 0) return false;
        return true;

    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds up. For example, 10 dp at density 2.75 gives 27.5, which is returned as 28.
        return (int) Math.ceil(dp * scale);
    }
}
