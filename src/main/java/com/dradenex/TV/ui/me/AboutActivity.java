package com.dradenex.TV.ui.me;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.ConfigBean;
import com.dradenex.TV.downloader.UpdateManger;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.QQHelper;
import com.dradenex.TV.helper.ShareSdkHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.message.HelpAndFeedbackActivity;
import com.dradenex.TV.ui.other.PrivacyAgreeActivity;
import com.dradenex.TV.util.DeviceInfoUtil;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UiUtils;
import com.dradenex.TV.view.ShareDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.function_description_rl)
    RelativeLayout function_description_rl;// 软件介绍
    @BindView(R.id.check_new_version_rl)
    RelativeLayout check_new_version_rl;// 检测新版本
    @BindView(R.id.complain_rl)
    RelativeLayout complain_rl;// 意见反馈
    @BindView(R.id.protocol_tv)
    TextView protocol_tv;// 协议
    @BindView(R.id.new_tv)
    TextView new_tv;// 判断是否是新版本
    private Unbinder unbinder;
    /**
     * Created on the first tap of the share icon and reused after that, so each later tap toggles
     * the same dialog between shown and dismissed.
     */
    private ShareDialog shareDialog;
    /**
     * title, content and url are set at the end of onCreate and passed unchanged to every share
     * target in onShareDialogClickListener; url is the website from the config cached when
     * onCreate ran, and getConfig does not refresh it.
     */
    private String title;
    private String content;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding runs right after setContentView so protocol_tv and the other annotated fields
        // exist before onCreate uses them; the returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_center)).setText(getString(R.string.about_us));
        setTransparentTitleBar();
        ImageView iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        iv_title_right.setBackgroundResource(R.mipmap.share_icon);
        iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(AboutActivity.this, onShareDialogClickListener);
                }
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                } else {
                    shareDialog.show();
                }
            }
        });
        TextView versionTV = (TextView) findViewById(R.id.version_tv);
        // The app name and the version name are joined with no separator between them.
        versionTV.setText(getString(R.string.app_name) + DeviceInfoUtil.getVersionName(mContext));
        // 公司名称
        TextView companyName = findViewById(R.id.company_tv);
        // 版权标题
        TextView copyright = findViewById(R.id.copy_right_tv);
        companyName.setText(coreManager.getConfig().companyName);
        copyright.setText(coreManager.getConfig().copyright.replace("|", "\n"));
        // When AppConfig.isShiku() is false, the share icon is hidden as well, so shareDialog is
        // never created on this screen.
        if (!AppConfig.isShiku()) {
            companyName.setVisibility(View.GONE);
            copyright.setVisibility(View.GONE);
            iv_title_right.setVisibility(View.GONE);
        }
        // Both keywords get the colour #0066cc, and the two zeros mean each span covers exactly
        // the matched text with no extra characters on either side.
        SpannableString spannableStringBuilder = highlights(this, getString(R.string.user_agreement_and_privacy_policy),
                new String[]{getString(R.string.user_agreement_smh), getString(R.string.privacy_policy_smh)},
                "#0066cc", 0, 0);
        protocol_tv.setText(spannableStringBuilder);
        // Without LinkMovementMethod, taps on the TextView would not reach the MyClickableSpan
        // instances.
        protocol_tv.setMovementMethod(LinkMovementMethod.getInstance());
        title = String.format(getString(R.string.suffix_share_content), getString(R.string.app_name));
        content = String.format(getString(R.string.suffix_share_content), getString(R.string.app_name));
        url = coreManager.getConfig().website;
        // 检查更新
        getConfig();
    }

    /**
     * 将协议文字中的关键词标色并设为可点击
     */
    public SpannableString highlights(Context ctx, String text,
                                      String[] keywords, String color, int extraStartLen,
                                      int extraEndLen) {
        SpannableString spannableString = new SpannableString(text);
        for (int i = 0; i < keywords.length; i++) {
            String keyword = keywords[i];
            // Each keyword is compiled as a regular expression, so any regex metacharacters in the
            // translated string take their regex meaning rather than their literal one.
            Pattern p = Pattern.compile(keyword);
            Matcher m = p.matcher(text);
            // Every match gets its own pair of spans, so a keyword that occurs twice is clickable
            // in both places; with extraStartLen 0 and extraEndLen 0, a keyword found at index 5
            // with length 4 spans 5 to 9.
            while (m.find()) {
                // A fresh ForegroundColorSpan is created per match because setting an already
                // attached span object again would move it rather than add a second range.
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor(color));
                spannableString.setSpan(new MyClickableSpan(keyword), m.start() - extraStartLen, m.end() + extraEndLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(redSpan, m.start() - extraStartLen, m.end() + extraEndLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    // 协议可点击
    public class MyClickableSpan extends ClickableSpan {
        private String target;

        public MyClickableSpan() {
        }

        public MyClickableSpan(String target) {
            this.target = target;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(AboutActivity.this, UserProtocolActivity.class);
            if (getString(R.string.user_agreement_smh).equals(target)) {
                intent.putExtra("type", "1");
            } else if (getString(R.string.privacy_policy_smh).equals(target)) {
                intent.putExtra("type", "2");
            }
            startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // The superclass applies the link colour and an underline, and only the underline is
            // then turned off, so this must come after the super call.
            ds.setUnderlineText(false);
        }
    }


    /**
     * The first two buttons share title, content and url through ShareSdkHelper, the third goes
     * through QQHelper with a listener that ignores every outcome, and the fourth cancels the
     * dialog.
     */
    ShareDialog.OnShareDialogClickListener onShareDialogClickListener = new ShareDialog.OnShareDialogClickListener() {
        @Override
        public void tv1Click() {
            ShareSdkHelper.shareWechat(AboutActivity.this, title,
                    content, url);
        }

        @Override
        public void tv2Click() {
            ShareSdkHelper.shareWechatMoments(AboutActivity.this, title,
                    content, url);
        }

        @Override
        public void tv3Click() {
            new QQHelper(AboutActivity.this).qqShareApp(url, title, content, new IUiListener() {
                @Override
                public void onComplete(Object o) {

                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            });
        }

        @Override
        public void tv4Click() {
            // shareDialog is non-null here because this listener is only handed to the dialog when
            // the dialog is created.
            shareDialog.cancel();
        }
    };


    /**
     * 隐私协议
     */
    public void PrivacyAgree(View view) {
        if (!UiUtils.isNormalClick(view)) {
            return;
        }
        // Repeated taps are filtered by UiUtils.isNormalClick, and nothing opens while the config
        // has no privacyPolicyPrefix.
        if (TextUtils.isEmpty(coreManager.getConfig().privacyPolicyPrefix)) {
            return;
        }
        PrivacyAgreeActivity.startIntent(this);
    }

    // 隐私协议
    public void Privacy(View view) {
        if (!UiUtils.isNormalClick(view)) {
            return;
        }
        if (TextUtils.isEmpty(coreManager.getConfig().privacyPolicyPrefix)) {
            return;
        }
        // The page address is the prefix followed directly by "privacy.html", so the prefix must
        // already end with its own path separator.
        PrivacyAgreeActivity.startPrivacy(this, coreManager.getConfig().privacyPolicyPrefix + "privacy.html");
    }

    /**
     * AboutActivity_ViewBinding attaches this handler to all four views through debouncing
     * listeners.
     */
    @OnClick({R.id.function_description_rl, R.id.check_new_version_rl, R.id.complain_rl, R.id.update_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.function_description_rl:// 软件介绍
                startActivity(new Intent(this, FunctionDescriptionActivityDetail.class));
                break;
            case R.id.check_new_version_rl:// 检测新版本
                // The app URL and version are read from coreManager at tap time, so a tap before
                // getConfig finishes uses whatever config was cached earlier.
                UpdateManger.checkUpdate(this, coreManager.getConfig().androidAppUrl
                        , coreManager.getConfig().androidVersion, 1);
                break;
            case R.id.complain_rl: // 意见反馈
                startActivity(new Intent(this, HelpAndFeedbackActivity.class));
                break;
            case R.id.update_record: // 更新记录
                startActivity(new Intent(this, FunctionDescriptionActivity.class));
                break;
        }
    }

    /**
     * The config URL is requested with no parameters. A result code other than 1, a null body or a
     * network error each fall back to the saved config, and every path ends in setConfig.
     */
    private void getConfig() {
        final String configUrl = AppConfig.readConfigUrl(mContext);
        Map<String, String> params = new HashMap<>();
        Reporter.putUserData("configUrl", configUrl);
        HttpUtils.get().url(configUrl)
                .params(params)
                .build(true, true)
                .execute(new BaseCallback<ConfigBean>(ConfigBean.class) {
                    @Override
                    public void onResponse(ObjectResult<ConfigBean> result) {
                        if (result != null) {
                            // Server time is recorded whenever any result arrives, including one
                            // with a failing result code.
                            TimeUtils.responseTime(result.getCurrentTime());
                        }
                        ConfigBean config;
                        if (result != null && result.getData() != null) {
                            if (result.getResultCode() == 1) {
                                LogUtils.log("zq", "获取网络配置成功，使用服务端返回的配置并更新本地配置");
                                config = result.getData();
                                // An empty address leaves the stored cluster_area untouched.
                                if (!TextUtils.isEmpty(config.getAddress())) {
                                    PreferenceUtils.putString(AboutActivity.this, "cluster_area", config.getAddress());
                                }
                                coreManager.saveConfigBean(config);
                                // IS_OPEN_CLUSTER changes only on success; the fallback paths
                                // leave its previous value.
                                MyApplication.IS_OPEN_CLUSTER = config.getIsOpenCluster() == 1;
                            } else {
                                LogUtils.log("zq", "获取网络配置失败，使用已经保存了的配置");
                                ToastUtil.showToast(AboutActivity.this, R.string.tip_get_config_failed);
                                config = coreManager.readConfigBean();
                            }
                        } else {
                            LogUtils.log("zq", "获取网络配置失败，使用已经保存了的配置");
                            ToastUtil.showToast(AboutActivity.this, R.string.tip_get_config_failed);
                            config = coreManager.readConfigBean();
                        }
                        setConfig(config);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.log("zq", "获取网络配置失败，使用已经保存了的配置");
                        ConfigBean config = coreManager.readConfigBean();
                        setConfig(config);
                    }
                });
    }

    /**
     * A null config is replaced by CoreManager.getDefaultConfig and saved; if that is null too, a
     * tip dialog is shown and nothing else runs. The badge logic below reads
     * coreManager.getConfig() rather than the config argument.
     */
    private void setConfig(ConfigBean config) {
        if (config == null) {
            ToastUtil.showToast(AboutActivity.this, R.string.tip_get_config_failed);
            config = CoreManager.getDefaultConfig(AboutActivity.this);
            if (config == null) {
                DialogHelper.tip(AboutActivity.this, getString(R.string.tip_get_config_failed));
                return;
            }
            coreManager.saveConfigBean(config);
        }

        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo;
        try {
            // Flags 0 asks only for the basic package info, which is enough for versionName; the
            // app's own package not being found is reported through Reporter.unreachable.
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Reporter.unreachable(e);
            return;
        }
        // Views are unbound once the screen is destroyed, so a late result has nothing to update.
        if (new_tv == null) {
            return;
        }
        // Dots are stripped, so "1.2.3" becomes "123". It is then compared with androidVersion as
        // a number: the longer digit string is larger, equal lengths compare character by character.
        String versionName = packageInfo.versionName.replaceAll("\\.", "");
        String serverVersion = coreManager.getConfig().androidVersion;
        int cmp = versionName.length() != serverVersion.length()
                ? versionName.length() - serverVersion.length() : versionName.compareTo(serverVersion);
        // A cmp of zero or more hides the badge. For example, an installed "1.2.3" becomes "123"
        // against a server "124"; both lengths are 3, "123" sorts before "124", cmp is negative,
        // and new_tv is shown.
        if (cmp >= 0) {
            new_tv.setVisibility(View.GONE);
        } else {
            // 有新版本
            new_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, the bound fields are null, which the new_tv check in setConfig relies on; a
        // second unbind would throw.
        unbinder.unbind();
    }
}
