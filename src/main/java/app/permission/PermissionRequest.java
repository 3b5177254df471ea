/*
 * A fluent permission request. It is created from an activity or a fragment, permissions are added
 * with `permissions()`, and `configure` sets the rationale and settings-dialog flags. `request`
 * handles the empty, missing and finishing cases, asks `PermissionHelper` which permissions are
 * still ungranted, and calls `onGranted` directly when none are. Otherwise it records the
 * ungranted ones and hands only them to a `PermissionFragment` along with the flags. For this
 * reason `configure` must be called before `request`.
 */
package app.permission;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galmeto.kkcommon.util.permission.PermissionFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionRequest {

    public Activity activity;
    /**
     * Accumulates across `permissions()` calls; duplicates are kept.
     */
    public List<String> permissions = new ArrayList<>();

    public boolean showRationale;
    public boolean showSettingsDialog;

    public static PermissionRequest withActivity(@NonNull Activity activity) {
        return new PermissionRequest(activity);
    }

    public static PermissionRequest withFragment(@NonNull Fragment fragment) {
        return new PermissionRequest(fragment);
    }

    public PermissionRequest(@NonNull Fragment fragment) {
        // `requireActivity` throws `IllegalStateException` if the fragment is not attached.
        this.activity = fragment.requireActivity();
    }

    public PermissionRequest(@NonNull Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest permissions(@NonNull String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(PermissionCallback callback) {
        // An empty request is reported as a permanent denial with the same empty list. This is the
        // only path where a null callback is tolerated.
        if (permissions == null || permissions.size() == 0) {
            if (callback != null) {
                callback.onDenied(permissions, true);
            }
            return;
        }

        if (activity == null) {
            throw new IllegalArgumentException("The activity is empty");
        }

        if (callback == null) {
            throw new IllegalArgumentException("The permission request callback interface must be implemented");
        }

        // A finishing activity returns without calling the callback at all.
        if(activity.isFinishing()) {
            return;
        }

        List<String> failedPermissions = PermissionHelper.getUngrantedPermissions(activity, permissions);


        if (failedPermissions == null || failedPermissions.size() == 0) {
            // Passes the whole requested list, not only the permissions that were checked.
            callback.onGranted(permissions);
            return;
        }

        // Recorded before the fragment is created, so the record includes only the permissions
        // still ungranted at this point.
        PermissionHelper.recordRequestedPermissions(activity, failedPermissions);

        PermissionFragment permissionFragment = PermissionFragment.newInstance(new ArrayList<String>(failedPermissions), showRationale, showSettingsDialog);
        permissionFragment.request(activity, callback);
    }

    public PermissionRequest configure(boolean showRationale, boolean showSettingsDialog) {
        this.showRationale = showRationale;
        this.showSettingsDialog = showSettingsDialog;
        return this;
    }
}
