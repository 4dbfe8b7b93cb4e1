/*
 * Reports which runtime permissions are still denied, using ContextCompat.checkSelfPermission. It
 * can also open this app's system settings page so the user can grant them. lacksPermissions and
 * isGDTLacksPermissions return true at the first denied permission. getGDTlacksPermissions checks
 * the same fixed set of four and collects every denied one.
 */
package cn.vellavex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 *FuncTion: 检测APP需要的权限是否开启
 */
public class PermissionCheck {

    public static boolean lacksPermissions(Context context, String[] permissions) {
        // An empty array never enters the loop, so it returns false.
        for (String permission : permissions) {
            if (lacksPermission(context,permission)) {
                Lg.e("TAG","-------没有开启权限");
                return true;
            }
        }
        Lg.e("TAG","-------权限已开启");
        return false;
    }

    // 判断是否缺少权限
    public static boolean lacksPermission(Context context, String permission) {
        // Only PERMISSION_DENIED counts as lacking.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    //广点通，判断需要的权限是否开启
    public static List<String> getGDTlacksPermissions(Context context){
        // Phone state, fine location, and external storage read and write.
        String[] gdt_permission = {"android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        // An empty result means all four are granted. Entries keep the array's order.
        List<String> denyPermission = new ArrayList<>();
        for (String permission : gdt_permission) {
            if (lacksPermission(context,permission)) {
                Lg.e("TAG","-------没有开启权限");
                denyPermission.add(permission);
            }
        }
        Lg.e("TAG","-------权限已开启");
        return denyPermission;
    }

    //广点通适配的权限是否开启
    public static boolean isGDTLacksPermissions(Context context){
        // The same four-permission list as in getGDTlacksPermissions, kept as a separate copy, so
        // a change must be made in both.
        String[] gdt_permission = {"android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        for (String permission : gdt_permission) {
            if (lacksPermission(context,permission)) {
                Lg.e("TAG","-------没有开启权限");
                return true;
            }
        }
        Lg.e("TAG","-------权限已开启");
        return false;
    }

    /**
     * 直接跳转应用信息/权限设置界面
     */
    public static void gotoAppDetailIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI with this app's own package name selects this app's details screen.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
