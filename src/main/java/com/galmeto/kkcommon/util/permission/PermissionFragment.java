/*
 * Asks for a set of runtime permissions for an activity, using a fragment with no UI that adds
 * itself to the activity's fragment manager. The permission list and the two dialog switches are
 * kept in the arguments; the callback is kept only in memory. The request starts in onCreate,
 * possibly after a rationale dialog. The result is sorted into granted and denied lists and
 * reported once through finish, which then removes the fragment.
 */
package com.galmeto.kkcommon.util.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galmeto.kkcommon.R;

import app.permission.PermissionCallback;
import app.permission.PermissionMessages;
import app.permission.PermissionSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that asks for permissions on behalf of an activity and reports the answer to
 * a PermissionCallback, then removes itself. Optionally it explains the request first
 * (rationale) and, when a permission is denied for good, offers the app's settings page.
 */
public class PermissionFragment extends Fragment {
    private static final String KEY_PERMISSIONS = "permissions";
    private static final String KEY_RATIONALE = "rationale";
    private static final String KEY_SETTINGS = "settings";
    /**
     * Results carrying any other code are ignored, so other requests made by the host do not reach
     * this fragment.
     */
    private static final int REQUEST_CODE = 0x4b4b;

    /**
     * Not saved in the arguments, so a fragment rebuilt by the system has a null callback, and
     * finish then reports nothing.
     */
    private PermissionCallback callback;

    public static PermissionFragment newInstance(ArrayList<String> permissions, boolean showRationale,
                                                 boolean showSettingsDialog) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_PERMISSIONS, permissions);
        args.putBoolean(KEY_RATIONALE, showRationale);
        args.putBoolean(KEY_SETTINGS, showSettingsDialog);
        fragment.setArguments(args);
        return fragment;
    }

    /** Attaches to the activity and starts the request; the activity must be a FragmentActivity. */
    public void request(Activity activity, PermissionCallback callback) {
        // Assigned before the commit, so the callback is already set when onCreate and the result
        // arrive.
        this.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(this, getClass().getName()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance must be given a non-null list, because the loop below and the request both
        // iterate over it.
        final ArrayList<String> permissions = requireArguments().getStringArrayList(KEY_PERMISSIONS);
        boolean explain = false;
        if (requireArguments().getBoolean(KEY_RATIONALE)) {
            for (String permission : permissions) {
                // The |= keeps checking, so the rationale is shown if any one of the permissions
                // needs it.
                explain |= shouldShowRequestPermissionRationale(permission);
            }
        }
        // With the rationale, OK starts the real request and Cancel reports every permission as
        // denied, though not for good; the dialog cannot be dismissed in any other way.
        if (explain) {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(PermissionMessages.getDeniedMessage(permissions))
                    .setPositiveButton(android.R.string.ok, (d, w) -> requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE))
                    .setNegativeButton(R.string.kk_cancel, (d, w) -> finish(new ArrayList<>(), permissions, false))
                    .setCancelable(false)
                    .show();
        } else {
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // The platform returns empty arrays when a request is interrupted, so the whole requested
        // list is reported as denied.
        if (permissions.length == 0) {
            finish(new ArrayList<>(), requireArguments().getStringArrayList(KEY_PERMISSIONS), false);
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean foreverDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching entry in grantResults counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // A denied permission that no longer asks for a rationale counts as denied for
                // good, and one such permission marks the whole result that way.
                foreverDenied |= !shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        // The settings dialog belongs to the activity, so it stays on screen after this fragment
        // removes itself on the next line of control.
        if (!denied.isEmpty() && foreverDenied && requireArguments().getBoolean(KEY_SETTINGS)) {
            final Activity activity = requireActivity();
            new AlertDialog.Builder(activity)
                    .setMessage(PermissionMessages.getDeniedMessage(denied))
                    .setPositiveButton(R.string.uni3gnet_go_setting, (d, w) -> PermissionSettings.openSettings(activity, false))
                    .setNegativeButton(R.string.kk_cancel, null)
                    .show();
        }
        // Runs right away, even while the settings dialog is showing, so the callback never waits
        // for the user to choose.
        finish(granted, denied, foreverDenied);
    }

    /**
     * Granted permissions are reported only when nothing was denied; if 2 of 3 were granted, only
     * the single denied one reaches onDenied.
     */
    private void finish(List<String> granted, List<String> denied, boolean foreverDenied) {
        if (callback != null) {
            if (denied.isEmpty()) {
                callback.onGranted(granted);
            } else {
                callback.onDenied(denied, foreverDenied);
            }
        }
        // The fragment removes itself once per result, so a later request needs a new instance.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
