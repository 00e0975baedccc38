/*
 * Shows each string of the list as a full web page: every bind takes the row's WebView, configures
 * its settings and loads the string as a URL. JavaScript, DOM storage, script-opened windows and
 * geolocation are switched on, file access is switched off, and an app marker is appended to the
 * user agent.
 */
package com.dradenex.TV.zx.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;

import java.util.List;

/**
 * 活动 appUrls 详情Webview
 */

public class ActiveDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ActiveDetailAdapter(int layoutResId,@Nullable List<String> data) {
        super(R.layout.adapter_active_detail_url, data);

    }

    /**
     * Runs on every bind, including for recycled rows, so the settings are applied again each time
     * and a reused WebView simply loads the new URL.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        WebView webView = helper.getView(R.id.wv_info);
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        //        http 与 https互相调用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Guarded because setMixedContentMode only exists from API 21 (Lollipop) on.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
//        将图片调整到适合webView的大小
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //        使能定位
        webSettings.setGeolocationEnabled(true);
        //不允许在 WebView 中访问文件
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        String userAgent = webView.getSettings().getUserAgentString();
        // The endsWith check stops the marker from being appended a second time when a recycled
        // WebView, whose settings already carry it, is bound again.
        if (userAgent == null || !userAgent.endsWith(" " + "app-shikuimapp")) {
            webView.getSettings().setUserAgentString(userAgent + " " + "app-shikuimapp");
        }

        // With a plain WebViewClient set, links the page follows load inside this WebView instead
        // of being handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(item);


    }
}
