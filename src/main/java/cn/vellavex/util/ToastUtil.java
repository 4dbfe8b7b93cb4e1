/*
 * Shows a short toast; it must run on a thread with a Looper.
 */
package cn.vellavex.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void s(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
