package app.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which permissions are still missing, and which ones the app has asked for before: a permission
 * asked for before that the system no longer explains is one the user denied for good.
 */
public final class PermissionHelper {
    static final String PREFS = "kk_permissions";
    static final String KEY_REQUESTED = "requested";

    private PermissionHelper() {
    }

    public static List<String> getUngrantedPermissions(Context context, List<String> permissions) {
        List<String> ungranted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                    && !ungranted.contains(permission)) {
                ungranted.add(permission);
            }
        }
        return ungranted;
    }

    public static void recordRequestedPermissions(Context context, List<String> permissions) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> requested = new HashSet<>(prefs.getStringSet(KEY_REQUESTED, new HashSet<>()));
        requested.addAll(permissions);
        prefs.edit().putStringSet(KEY_REQUESTED, requested).apply();
    }

    public static boolean wasRequested(Context context, String permission) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(KEY_REQUESTED, new HashSet<>()).contains(permission);
    }
}
