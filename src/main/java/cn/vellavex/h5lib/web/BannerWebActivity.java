/*
 * Shows a web page in its own screen. start() packs URL, title and an optional param into the
 * Intent, and onCreate builds a vertical layout in code: a centred title over a WebView that takes
 * the remaining height, then loads the URL. openUrlByBrowser hands the URL to whatever app handles
 * ACTION_VIEW instead.
 */
package cn.vellavex.h5lib.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 应用内网页：标题栏下是 WebView
 */
public class BannerWebActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_PARAM = "param";

    public static void start(Context context, String url, String title) {
        start(context, url, title, null);
    }

    public static void start(Context context, String url, String title, String param) {
        Intent intent = new Intent(context, BannerWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PARAM, param);
        // No FLAG_ACTIVITY_NEW_TASK here, so this start needs an Activity context, unlike
        // openUrlByBrowser.
        context.startActivity(intent);
    }

    /**
     * 用外部浏览器打开
     */
    public static void openUrlByBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The new-task flag lets this run from any context, including an Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        // 12 dp in pixels, e.g. 36 at density 3.0; the cast truncates any fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of passing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the height left below the title.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
