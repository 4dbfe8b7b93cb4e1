/*
 * Checks whether a package is installed, and opens an app's details page in a chosen store app.
 */
package cn.vellavex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class Fhad_DeviceUtil {

    /**
     * 是否安装了指定包名的应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // An unknown package throws NameNotFoundException, mapped to false; null or empty
            // names return false before asking.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 在指定的应用市场打开应用详情页
     */
    public static void openMarket(Context context, String marketPackage, String appPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        // Limited to marketPackage, so startActivity throws ActivityNotFoundException when that
        // store is absent; isAppInstalled can check first.
        intent.setPackage(marketPackage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
