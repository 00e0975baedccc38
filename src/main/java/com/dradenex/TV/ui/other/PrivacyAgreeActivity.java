/*
 * Opens the web view screen on a privacy page and replaces its title with the privacy policy
 * string.
 */
package com.dradenex.TV.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.tool.WebViewActivity;

/**
 * 隐私政策网页
 */
public class PrivacyAgreeActivity extends WebViewActivity {

    public static void startIntent(Activity activity) {
        // The URL is the configured privacyPolicyPrefix with privacy.html appended, so a prefix P
        // gives P followed directly by privacy.html.
        startPrivacy(activity, CoreManager.getInstance(activity).getConfig().privacyPolicyPrefix + "privacy.html");
    }

    public static void startPrivacy(Activity activity, String url) {
        Intent intent = new Intent(activity, PrivacyAgreeActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTitleTv belongs to WebViewActivity and is only set after super.onCreate has run.
        mTitleTv.setText(R.string.privacy_policy_title);
    }
}
