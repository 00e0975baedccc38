/*
 * Lets the user post shared content to their own feed. The extra is parsed into SKShareBean, and
 * its title, subtitle and image are shown. publish sends the typed text together with the share's
 * title and URL to msg/add. Missing fields fall back to an empty bean or an empty string, so no
 * null value goes into the request. A progress dialog covers the post, and success closes the
 * screen.
 */
package com.dradenex.TV.ui.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.SKShareBean;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 分享到我的生活圈：显示分享内容（extra_share_content，SKShareBean 的 JSON），写一句话后发布
 */
public class ShareLifeCircleActivity extends BaseActivity {
    private SKShareBean mShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_life_circle);
        setWhiteTitleBar(getString(R.string.share_life_circle));
        mShare = JSON.parseObject(getIntent().getStringExtra("extra_share_content"), SKShareBean.class);
        // A null parse result becomes an empty bean, so the later getters are called on an object
        // rather than on null.
        if (mShare == null) {
            mShare = new SKShareBean();
        }
        ((TextView) findViewById(R.id.tv_share_title)).setText(mShare.getTitle());
        ((TextView) findViewById(R.id.tv_share_sub)).setText(mShare.getSubTitle());
        // Glide loads the image only when a URL is present; otherwise the image view keeps its
        // layout default.
        if (!TextUtils.isEmpty(mShare.getImageUrl())) {
            Glide.with(this).load(mShare.getImageUrl()).into((ImageView) findViewById(R.id.iv_share_image));
        }
        EditText etText = findViewById(R.id.et_text);
        // The text is read and trimmed when the button is tapped, not when the page opens.
        findViewById(R.id.btn_publish).setOnClickListener(v -> publish(etText.getText().toString().trim()));
    }

    private void publish(String text) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // type and visible are fixed values for every post sent from this screen.
        params.put("type", "1");
        params.put("visible", "1");
        // Blank input falls back to the title, and a null title to an empty string. For example,
        // empty text with the title News sends News, while typing Hi sends Hi.
        params.put("text", TextUtils.isEmpty(text) ? (mShare.getTitle() == null ? "" : mShare.getTitle()) : text);
        // A null title or URL is sent as an empty string.
        params.put("title", mShare.getTitle() == null ? "" : mShare.getTitle());
        params.put("url", mShare.getUrl() == null ? "" : mShare.getUrl());
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.post().url(coreManager.getConfig().apiUrl + "msg/add")
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        // Only code 1 closes the page. Other codes show the server message and
                        // keep the typed text.
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(mContext, R.string.send_moment_success);
                            finish();
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}
