/*
 * Loads the "url" extra into a WebView with JavaScript and DOM storage on, under a title bar
 * showing the "title" extra or nothing. Nothing loads when the URL is missing or empty. Back steps
 * through the page history before closing the screen, and the WebView is destroyed along with the
 * activity.
 */
package com.dradenex.TV.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

/**
 * H5 功能页：在页面内打开 url（首页功能格子、用户主页的商城链接等），标题由调用方给出。
 */
public class ZaixiuActionH5Activity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zaixiu_action_h5;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        setWhiteTitleBar(TextUtils.isEmpty(title) ? "" : title);
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // 链接在本页内打开
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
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

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
