/*
 * Turns a list of denied permissions into one user-facing tip. It checks the list against fixed
 * permission groups in a set order: storage, phone, camera, microphone, contacts, location, then
 * calendar. It formats the common tip string with the label of the first group that matches.
 * Anything that matches none of these, including the sensor, install-package and overlay groups
 * declared here, gets the unknown label. The array overload only converts its input and delegates.
 */
package app.permission;

import android.Manifest;

import com.galmeto.kkcommon.R;

import app.util3.Util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PermissionMessages {

    public static String getDeniedMessage(List<String> deniedPermissions) {
        // Null or empty input yields an empty string rather than a tip.
        if (deniedPermissions == null || deniedPermissions.size() == 0) {
            return "";
        }

        // `disjoint` being false means at least one denied permission belongs to the group. The
        // order of these checks decides the result: denied [CAMERA, READ_EXTERNAL_STORAGE]
        // produces the storage tip, because storage is tested before camera. Only one group is
        // ever named.
        if (!Collections.disjoint(deniedPermissions,
                Arrays.asList(PermissionGroups.storagePermissions))) {
            return Util.getFormattedString(R.string.kk_permission_common_tip,
                    Util.getStringRes(R.string.kk_permission_storage));
        }
        if (!Collections
                .disjoint(deniedPermissions, Arrays.asList(PermissionGroups.phonePermissions))) {
            return Util.getFormattedString(R.string.kk_permission_common_tip,
                    Util.getStringRes(R.string.kk_permission_phone));
        }
        if (!Collections
                .disjoint(deniedPermissions, Arrays.asList(PermissionGroups.cameraPermissions))) {
            return Util.getFormattedString(R.string.kk_permission_common_tip,
                    Util.getStringRes(R.string.kk_permission_camera_tip));
        }
        if (!Collections.disjoint(deniedPermissions,
                Arrays.asList(PermissionGroups.microphonePermissions))) {
            return Util.getFormattedString(R.string.kk_permission_common_tip,
                    Util.getStringRes(R.string.kk_permission_mic));
        }
        if (!Collections.disjoint(deniedPermissions,
                Arrays.asList(PermissionGroups.contactsPermissions))) {
            return Util.getFormattedString(R.string.kk_permission_common_tip,
                    Util.getStringRes(R.string.kk_permission_contacts));
        }
        if (!Collections.disjoint(deniedPermissions,
                Arrays.asList(PermissionGroups.locationPermissions))) {
            return Util.getFormattedString(R.string.kk_permission_common_tip,
                    Util.getStringRes(R.string.kk_permission_location));
        }
        if (!Collections.disjoint(deniedPermissions,
                Arrays.asList(PermissionGroups.calendarPermissions))) {
            return Util.getFormattedString(R.string.kk_permission_common_tip,
                    Util.getStringRes(R.string.kk_permission_calendar));
        }
        // Reached, for example, with [BODY_SENSORS], because the sensor group is never tested
        // above.
        return Util.getFormattedString(R.string.kk_permission_common_tip,
                Util.getStringRes(R.string.kk_permission_unknown));
    }

    public static String getDeniedMessageForPermissions(String[] deniedPermissions) {
        if (deniedPermissions == null || deniedPermissions.length == 0) {
            return "";
        }
        // `Arrays.asList` gives a fixed-size list view over the array, which `getDeniedMessage`
        // only reads.
        return getDeniedMessage(Arrays.asList(deniedPermissions));
    }

    public static final class PermissionGroups {

        public static final String[] calendarPermissions = new String[]{
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        public static final String[] cameraPermissions =
                new String[]{Manifest.permission.CAMERA};
        public static final String[] contactsPermissions =
                new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.GET_ACCOUNTS};
        public static final String[] locationPermissions =
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION};
        public static final String[] microphonePermissions =
                new String[]{Manifest.permission.RECORD_AUDIO};
        public static final String[] phonePermissions = new String[]{
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
                Manifest.permission.PROCESS_OUTGOING_CALLS};
        public static final String[] sensorPermissions =
                new String[]{Manifest.permission.BODY_SENSORS};
        public static final String[] storagePermissions =
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};

        public static final String[] installPackagesPermissions =
                new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES};

        public static final String[] overlayPermissions =
                new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW};
    }
}
