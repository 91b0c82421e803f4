/*
 * Shows the customer-service page in a WebView, after adjusting screen density for the layout mode
 * passed in the intent.
 */
package com.zenlanor.gameassistant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlanor.gameassistant.common.ScreenAdapter;

/**
 * 客服页面
 */
public class WebViewActivity extends Activity {

    public static final String EXTRA_URL    = "URL";
    /**
     * 按宽（WIDTH）或按高（HEIGHT）适配
     */
    public static final String EXTRA_LAYOUT = "GAMELAYOUT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that inflation uses the adapted density; a missing extra
        // becomes the string "null".
        ScreenAdapter.adaptDensity(this, String.valueOf(getIntent().getStringExtra(EXTRA_LAYOUT)));
        // The layout and the view are looked up by name at runtime, so both resources must exist
        // in the app package.
        setContentView(getResources().getIdentifier("activity_webview", "layout", getPackageName()));
        WebView webView = (WebView) findViewById(getResources().getIdentifier("webview", "id", getPackageName()));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
