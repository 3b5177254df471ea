package app.common.product.ui.search.layout.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The product search keywords, newest first, kept in the app's preferences as one string.
 */
public final class SearchHistory {

    static final String PREFS = "product_search";
    static final String KEY = "history";
    /** Keywords are joined with a character no keyboard types. */
    static final String SEPARATOR = "\u0001";

    private SearchHistory() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored keywords; an empty list when there are none. */
    public static List<String> load(Context context) {
        String saved = prefs(context).getString(KEY, "");
        if (TextUtils.isEmpty(saved)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(saved.split(SEPARATOR)));
    }

    public static String serialize(List<String> keywords) {
        return TextUtils.join(SEPARATOR, keywords);
    }

    public static void save(Context context, String serialized) {
        prefs(context).edit().putString(KEY, serialized).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }
}
