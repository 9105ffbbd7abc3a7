/*
 * Callbacks that PermissionHelper uses for its permission list, request code and outcome.
 */
package com.dramevik.nutcards.Permission;

/**
 * 动态权限申请的回调
 */
public interface PermissionInterface {

    int getPermissionsRequestCode();

    String[] getPermissions();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
