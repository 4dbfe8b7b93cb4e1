package cn.vellavex.h5lib.download;

import android.content.Context;

import androidx.core.content.FileProvider;

/**
 * 下载文件的 FileProvider，在 AndroidManifest.xml 中声明，authority 为 包名 + ".downloadProvider"
 */
public class DownloadProvider extends FileProvider {
    public static String getAuthor(Context context) {
        return context.getPackageName() + ".downloadProvider";
    }
}
