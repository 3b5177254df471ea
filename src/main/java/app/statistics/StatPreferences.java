/*
 * Stores an event count in SharedPreferences under key_count; getInstance throws
 * IllegalArgumentException until the static instance is assigned, and saveCount writes
 * synchronously with commit.
 */
package app.statistics;

import android.content.SharedPreferences;

public class StatPreferences {

    public SharedPreferences prefs;

    public static StatPreferences instance;

    public int count;

    public static StatPreferences getInstance() {
        if (null == instance) {
            throw new IllegalArgumentException("init()" + StatPreferences.class);
        }
        return instance;
    }

    public void saveCount(int insertCount) {
        this.count = insertCount;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("key_count", insertCount);
        editor.commit();
    }

}
