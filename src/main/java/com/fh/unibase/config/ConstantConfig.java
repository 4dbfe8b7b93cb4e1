/*
 * Shared static values: preference key prefixes for permission denials and explanations, plus
 * integer request codes.
 */
package com.fh.unibase.config;

import android.content.Context;

import java.io.File;

public class ConstantConfig {
    public static String denyKeyPrefix = "permDeny";

    public static String explainPrefix = "explained";

    public static int StoreCode = 2002;

    public static int AUDIO = 0x116c;

    public static int CAMERA = 0x116d;

    /**
     * Folder of the photos below getPath's base; empty, since CameraView saves them at its root.
     */
    public static String imagesFolder = "";

    /**
     * The folder where CameraView saves its photos: the external cache, or the cache when there is
     * none.
     */
    public static String getPath(Context context) {
        File storageDir = context.getExternalCacheDir();
        if (storageDir == null) {
            storageDir = context.getCacheDir();
        }
        return new File(storageDir, imagesFolder).getAbsolutePath();
    }
}
