/*
 * Shows one of five agreement texts in a WebView, chosen by the "type" intent extra ("1" to "5").
 * onCreate sets up the layout, then initActionBar picks the title for that type, and initView
 * configures the WebView and calls getPrivacy. getPrivacy fetches one JSON object holding all the
 * texts from the configured API's getPrivacy endpoint, then loads the field that matches the same
 * extra as HTML. A missing or unknown type matches no branch, so neither the title nor the page
 * content is set.
 */
package com.dradenex.TV.ui.me;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.LocaleHelper;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UserProtocolActivity extends AppCompatActivity{
    /**
     * Set in initView before getPrivacy is called, so the response callback can always load into
     * it.
     */
    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_issues_detail); // 直接复用另一个webview的布局吧
        // Runs before initView, so the title is set while the content request is still pending.
        initActionBar();
        initView();
    }


    private void initActionBar(){
        AppUtils.removeTheUnknownTopView(this, getWindow().getDecorView());
        MergerStatus mergerStatus = (MergerStatus) findViewById(R.id.merger_status);
        mergerStatus.setBackgroundColor(getResources().getColor(R.color.transparent));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);

        // 判断是哪个类型显示到title上
        String mType = getIntent().getStringExtra("type");
        // "1".equals(...) is used so that a null extra simply matches no branch. Types 1 and 2 put
        // the app name before the title; types 3 to 5 use a single string.
        if("1".equals(mType)){
            tvTitle.setText(getString(R.string.app_name) + getString(R.string.user_agreement));
        }else if("2".equals(mType)){
            tvTitle.setText(getString(R.string.app_name) + getString(R.string.privacy_policy));
        }else if("3".equals(mType)){
            tvTitle.setText(getString(R.string.dradenex_live_user_agreement));
        }else if("4".equals(mType)){
            tvTitle.setText(getString(R.string.live_recharge_protocol));
        }else if("5".equals(mType)){
            tvTitle.setText(getString(R.string.storage_agreement));
        }
        ImageView ivForward = (ImageView) findViewById(R.id.iv_forward);
        ivForward.setVisibility(View.GONE);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        // The tint is applied only above API 23; on older versions the back icon keeps its own
        // colours.
        if(Build.VERSION.SDK_INT > 23){
            ivBack.setImageTintList(getColorStateList(R.color.black_33));
        }
        tvTitle.setTextColor(getResources().getColor(R.color.black_33));

    }

    private void initView(){
        webView = (WebView) findViewById(R.id.webview);
        // Every link the page follows is reloaded in this same WebView rather than handed to
        // another app; returning true tells WebView that the load was handled here.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 开启javascript
        webSettings.setAppCacheEnabled(true);
        // LOAD_DEFAULT lets cached responses be reused as their HTTP cache headers allow.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true); // 开启DOM storage API 功能
        // 请求隐私内容
        getPrivacy();
    }


    /**
     * Sends the current language and type "2" as query parameters. The response data is a JSON
     * string with one field per agreement.
     */
    private void getPrivacy(){

        Map<String, String> map = new HashMap<>();
        map.put("language", LocaleHelper.getLanguage(this));
        map.put("type", "2");
        HttpUtils.get().url(CoreManager.requireConfig(this).apiUrl + "getPrivacy").params(map).build()
                .execute(new BaseCallback<String>(String.class){
                    @Override
                    public void onResponse(ObjectResult<String> mObjectResult){
                        // Only a result accepted by Result.checkSuccess is parsed; otherwise
                        // nothing is loaded into the WebView.
                        if(Result.checkSuccess(UserProtocolActivity.this, mObjectResult)){
                            // All five fields are read even though only one is shown; fastjson's
                            // getString returns null for any key the server leaves out.
                            JSONObject objects = JSON.parseObject(mObjectResult.getData());
                            String mPrivacy = objects.getString("privacy"); // 隐私协议
                            String mUserAgreement = objects.getString("agreement"); // 网站用户协议(软件)
                            String mLiveUserAgreement = objects.getString("liveAgreement"); // 直播用户协议
                            String mRechargeProtocol = objects.getString("rechargeDamindAgreement"); // 充值协议
                            String mStorageProtocol = objects.getString("storagePurchaseAgreement"); // 存储空间协议

                            // Reads the same extra as initActionBar, so the content always matches
                            // the title.
                            String type = getIntent().getStringExtra("type");
                            if("1".equals(type)){
                                // With a null base URL the HTML is loaded as plain data, with no
                                // origin for relative links to resolve against.
                                webView.loadDataWithBaseURL(null, mUserAgreement, "text/html", "utf-8", null);
                            }else if("2".equals(type)){
                                webView.loadDataWithBaseURL(null, mPrivacy, "text/html", "utf-8", null);
                            }else if("3".equals(type)){
                                webView.loadDataWithBaseURL(null, mLiveUserAgreement, "text/html", "utf-8", null);
                            }else if("4".equals(type)){
                                webView.loadDataWithBaseURL(null, mRechargeProtocol, "text/html", "utf-8", null);
                            }else if("5".equals(type)){
                                webView.loadDataWithBaseURL(null, mStorageProtocol, "text/html", "utf-8", null);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e){
                        // Any request failure shows the exception's message as a toast and leaves
                        // the page empty.
                        e.printStackTrace();
                        ToastUtil.showToast(UserProtocolActivity.this, e.getMessage());
                    }
                });

    }//end getPrivacy()


}
