/*
 * Permission checker used in builder style: build, then addPermissions and setListener, then exec.
 * exec requests only the permissions not yet held and otherwise reports to the listener at once.
 * The hosting activity must forward its onRequestPermissionsResult here, so that results tagged
 * with REQUEST_CODE reach the listener as granted and denied sets. The context is cast to Activity
 * whenever a request is needed, so it must be one.
 */
package com.fh;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UniPermissionManager {
    final static int REQUEST_CODE = 1111;

    private final Context context;
    private PermissionListener listener;
    private Set<String> permissionSet;


    private UniPermissionManager(Context context) {
        this.context = context;
    }

    public static UniPermissionManager build(Context context) {
        return new UniPermissionManager(context);
    }

    /**
     * 添加需要检查的权限
     */
    public UniPermissionManager addPermissions(String... permissions) {
        List<String> list = Arrays.asList(permissions);
        // Each call replaces the whole set, with duplicates collapsed. exec reads permissionSet
        // directly, so this must be called before it.
        permissionSet = new HashSet<>(list);
        return this;
    }

    /**
     * 添加监听器
     */
    public UniPermissionManager setListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 执行权限检查
     */
    public void exec() {
        if (permissionSet.isEmpty()) {
            if (listener != null) {
                listener.onPermissionsChecked(new HashSet<>(), new HashSet<>());
            }
            return;
        }

        List<String> toBeChecked = new ArrayList<>();
        for (String s : permissionSet) {
            if (ContextCompat.checkSelfPermission(this.context, s) != PackageManager.PERMISSION_GRANTED) {
                toBeChecked.add(s);
            }
        }

        if (toBeChecked.isEmpty()) {
            if (listener != null) {
                // With nothing left to ask, every requested permission is reported granted and the
                // denied set is empty.
                listener.onPermissionsChecked(permissionSet, new HashSet<>());
            }
            return;
        }

        String[] value = toBeChecked.toArray(new String[0]);
        ActivityCompat.requestPermissions((Activity) this.context, value, REQUEST_CODE);
    }


    /**
     * 需要在该Activity的 onRequestPermissionsResult 中调用该方法
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            Set<String> granted = new HashSet<>();
            Set<String> denied = new HashSet<>();

            // Only the permissions actually requested by exec appear here, so permissions already
            // held before exec are absent from granted.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            if (this.listener != null) {
                this.listener.onPermissionsChecked(granted, denied);
            }
        }
    }


    public interface PermissionListener {
        void onPermissionsChecked(Set<String> granted, Set<String> denied);
    }
}
