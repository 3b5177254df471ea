/*
 * Receives the result of a permission request: the permitted list, or the denied list plus whether
 * the denial is permanent.
 */
package app.permission;

import java.util.List;

public interface PermissionCallback {
    void onGranted(List<String> permitted);

    void onDenied(List<String> denied, boolean foreverDenied);
}
