/*
 * Checks a list of runtime permissions, requests only those not yet granted, and reports success
 * or failure to a PermissionInterface. requestPermissions is called first. The host Activity must
 * then forward its onRequestPermissionsResult arguments to requestPermissionsResult, which matches
 * them by the request code from the same interface.
 */
package com.dramevik.nutcards.Permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请
 */
public class PermissionHelper {

    private final Activity mActivity;
    private final PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    /**
     * 全部已授予时直接回调成功，否则向系统申请未授予的
     */
    public void requestPermissions() {
        // Collects only the missing permissions, so the system dialog never asks again for one
        // already granted.
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissionInterface.getPermissions()) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[denied.size()]),
                    mPermissionInterface.getPermissionsRequestCode());
        }
    }

    /**
     * @return 不是本次申请的请求码时返回 false
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        // An empty or null result array, which Android delivers when the request is cancelled,
        // counts as failure.
        boolean allGranted = grantResults != null && grantResults.length > 0;
        if (allGranted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        if (allGranted) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            mPermissionInterface.requestPermissionsFail();
        }
        // True tells the caller this result was handled here, even when it reported failure.
        return true;
    }
}
