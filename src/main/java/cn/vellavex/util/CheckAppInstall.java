/*
 * Checks by package name whether apps are installed, and starts the system installer for an APK
 * file already on disk. The three client checks each call checkApkExist with a fixed package name.
 * installApk exposes the file through DownloadProvider as a content URI so the installer can read
 * it.
 */
package cn.vellavex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.vellavex.h5lib.download.DownloadProvider;

import java.io.File;

/**
 * @title : 检测是否安装了指定应用、调用系统方法安装app
 */
public class CheckAppInstall {
    private final static String TAG = "CheckAppInstall";

    /**
     * 调用系统方法，自动安装Apk（需要对应的apk已经下载完毕）
     */
    public static boolean installApk(Context context, String folderPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets this start from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(folderPath);
            Uri downloadFileUri = DownloadProvider.getUriForFile(context, DownloadProvider.getAuthor(context), file);
            // Without this read grant, the installer cannot open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            // True only means the install screen was launched, not that installation finished. Any
            // exception while building or starting the intent gives false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断当前手机是否安装指定包名的软件
     */
    public static boolean checkApkExist(Context context, String packageName) {
        // A null context or empty package name returns false without querying the package manager.
        if (context == null || TextUtils.isEmpty(packageName))
            return false;
        try {
            // The result is ignored. Only whether the call throws NameNotFoundException decides
            // the answer.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "checkApkExist: " + e.getMessage());
            return false;
        }
    }

    /**
     * 判断是否安装了微信客户端程序
     *
     * @return true为已安装
     */
    public static boolean isWeixinAvilible(Context context) {
        return checkApkExist(context, "com.tencent.mm");
    }

    /**
     * 判断是否安装了QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        return checkApkExist(context, "com.tencent.mobileqq");
    }

    /**
     * 判断是否安装了微博
     */
    public static boolean isWeiboIAvilible(Context context) {
        return checkApkExist(context, "com.sina.weibo");
    }
}
