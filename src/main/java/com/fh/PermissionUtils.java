/*
 * Two static helpers for a two-step permission flow. requestPermissions reports success at once if
 * every permission is already held, and otherwise starts the system dialog. The activity's result
 * callback must then pass the arrays to handlePermissionResults, which decides granted or denied.
 * The request code is never compared here, so callers filter it themselves.
 */
package com.fh;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {


    public interface PermissionCallback {
        void onAllPermissionsGranted();
        void onPermissionDenied(String[] deniedPermissions);
    }

    /**
     * 检查并申请权限
     * @param activity 当前Activity
     * @param permissions 要申请的权限数组
     * @param requestCode 请求码
     * @param callback 回调接口
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        boolean allGranted = true;

        // 检查权限是否已经授予
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                // One missing permission is enough to ask for the whole array again, including
                // permissions already held.
                break;
            }
        }

        if (allGranted) {
            // 所有权限已经授予
            callback.onAllPermissionsGranted();
        } else {
            // 申请权限
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * 处理权限请求结果
     * @param requestCode 请求码
     * @param permissions 权限数组
     * @param grantResults 权限结果数组
     * @param callback 回调接口
     */
    public static void handlePermissionResults(int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        // An empty result array, as happens when the dialog is interrupted, fires neither
        // callback.
        if (grantResults.length > 0) {
            // 检查所有权限是否被授予
            boolean allGranted = true;
            List<String> deniedPermissions = new ArrayList<>();

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    // The two arrays are read by the same index, so they must line up. For
                    // example, results {0, -1} for {A, B} report only B as denied.
                    deniedPermissions.add(permissions[i]);
                }
            }

            if (allGranted) {
                // 所有权限都被授予
                callback.onAllPermissionsGranted();
            } else {
                // 有权限被拒绝
                callback.onPermissionDenied(deniedPermissions.toArray(new String[0]));
            }
        }
    }
}
