/*
 * Collects feedback text and hands it to a mail app. The title bar's left icon closes the screen,
 * and the submit button runs submit, which reads the EditText bound in onCreate.
 */
package com.dradenex.TV.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ToastUtil;

/**
 * 意见反馈：写下意见，用邮件发给帮助页提示里的客服邮箱。
 */
public class FeedbackActivity extends BaseActivity {
    static final String SUPPORT_EMAIL = "support@feedback.example";

    private EditText mContentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.feedback_title);
        mContentEt = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // The text is trimmed, so input of only spaces counts as empty and shows a toast instead
        // of opening mail.
        String content = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, R.string.feedback_empty);
            return;
        }
        // Using ACTION_SENDTO with a mailto URI means only mail apps can answer. The subject is
        // the feedback title, a space, then the signed-in user's id.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_title) + " " + coreManager.getSelf().getUserId());
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // startActivity throws when no app handles the intent. The screen then stays open with its
        // text and shows a toast, so the screen closes only after a mail app has started.
        try {
            startActivity(intent);
            finish();
        } catch (Exception e) {
            ToastUtil.showToast(this, R.string.feedback_no_mail);
        }
    }
}
