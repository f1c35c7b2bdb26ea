package com.melraria.util;

/**
 * Receives the outcome of PermissionUtil.checkPermission for one permission name.
 */
public interface PermissionListener {

    void permissionGranted(String permission);
    void onDeny(String permission);
}
