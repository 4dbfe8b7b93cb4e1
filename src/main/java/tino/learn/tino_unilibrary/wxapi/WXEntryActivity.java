/*
 * Sits at the package path and class name WeChat's SDK calls back to, and closes once created.
 */
package tino.learn.tino_unilibrary.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信回调页面：不处理回调，直接关闭
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
