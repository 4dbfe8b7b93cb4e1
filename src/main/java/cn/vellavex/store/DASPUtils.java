/*
 * Wraps one private SharedPreferences file, with typed accessors for fixed keys plus a generic
 * put/get keyed by the caller. Each call opens the file by name and writes through apply(), so a
 * later read sees the value at once while the disk write is asynchronous. The policy key is kept
 * inverted: it stores agreed, while its accessors speak of still to show.
 */
package cn.vellavex.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储：登录、VIP、广告开关与隐私政策状态
 */
public class DASPUtils {
    private static final String SP_NAME = "das_sp";
    private static final String KEY_LOGIN = "login_status";
    private static final String KEY_VIP = "vip_status";
    private static final String KEY_VIP_OPEN_ADV = "vip_open_adv_status";
    private static final String KEY_VIP_OTHER_ADV = "vip_other_adv_status";
    /**
     * 用户已同意隐私政策时为 true（UniShell 读取同一个键）
     */
    private static final String KEY_POLICY = "is_yes_privte";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as false, so a fresh install counts as logged out and, below, as
     * non-VIP.
     */
    public static boolean getLoginStatus(Context context) {
        return sp(context).getBoolean(KEY_LOGIN, false);
    }

    public static boolean getVipStatus(Context context) {
        return sp(context).getBoolean(KEY_VIP, false);
    }

    public static void setVipStatus(Context context, boolean vip) {
        sp(context).edit().putBoolean(KEY_VIP, vip).apply();
    }

    public static void setVipOpenAdvStatus(Context context, boolean show) {
        sp(context).edit().putBoolean(KEY_VIP_OPEN_ADV, show).apply();
    }

    public static void setVipOtherAdvStatus(Context context, boolean show) {
        sp(context).edit().putBoolean(KEY_VIP_OTHER_ADV, show).apply();
    }

    /**
     * true 表示还需要展示隐私政策弹窗，同意后写入 false
     */
    public static boolean getPolicyAgreement(Context context) {
        // Nothing stored gives true (dialog still needed); after setPolicyAgreement(ctx, false)
        // writes true, this returns false.
        return !sp(context).getBoolean(KEY_POLICY, false);
    }

    public static void setPolicyAgreement(Context context, boolean show) {
        // Stores !show, e.g. show = false writes true under KEY_POLICY.
        sp(context).edit().putBoolean(KEY_POLICY, !show).apply();
    }

    /**
     * The value's runtime type picks the editor method; any other type, null included, is stored
     * as String.valueOf text, so null becomes "null".
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * 按默认值的类型读取
     */
    public static Object get(Context context, String key, Object defaultValue) {
        // Mirror of put: the default's type picks the getter, so it must match the stored type, or
        // SharedPreferences throws ClassCastException.
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Other defaults are read as strings, the default turned to text first, e.g. a Double 1.5
        // becomes "1.5".
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
