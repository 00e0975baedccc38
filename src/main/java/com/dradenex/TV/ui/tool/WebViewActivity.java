/*
 * Hosts a WebView that loads the "url" extra with JavaScript enabled and fills the title bar from
 * the loaded page's title. Back, from the title arrow or the system, first walks back through the
 * web history and only then closes the activity. start and URLRequest are static helpers for
 * launching it and splitting a URL's query.
 */
package com.dradenex.TV.ui.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页：打开 "url"，标题取网页标题
 */
public class WebViewActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    protected WebView mWebView;
    protected TextView mTitleTv;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    /**
     * 网址的查询参数，如 "http://a/b?action=group&id=1" 得到 action=group、id=1
     */
    public static Map<String, String> URLRequest(String url) {
        // Each key is stored once. For repeated keys getQueryParameter gives the first value, so
        // "?a=1&a=2" yields a=1.
        Map<String, String> params = new HashMap<>();
        // Uri.getQueryParameterNames throws UnsupportedOperationException for non-hierarchical
        // URIs such as "mailto:x".
        Uri uri = Uri.parse(url);
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackPressed());
        mTitleTv = findViewById(R.id.tv_title_center);
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The title is filled only while it is still empty, so it keeps the first page's
                // title across later navigations.
                if (!TextUtils.isEmpty(view.getTitle()) && TextUtils.isEmpty(mTitleTv.getText())) {
                    mTitleTv.setText(view.getTitle());
                }
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing or empty url leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
