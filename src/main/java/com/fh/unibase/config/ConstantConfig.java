/*
 * Shared static values: preference key prefixes for permission denials and explanations, plus
 * integer request codes.
 */
package com.fh.unibase.config;

public class ConstantConfig {
    public static String denyKeyPrefix = "permDeny";

    public static String explainPrefix = "explained";

    public static int StoreCode = 2002;

    public static int AUDIO = 0x116c;

    public static int CAMERA = 0x116d;
}
