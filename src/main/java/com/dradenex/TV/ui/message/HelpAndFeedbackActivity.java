/*
 * Shows a help screen with a transparent title bar, two entries that open the hot-issues and
 * feedback screens, and a hint whose contact address is tinted. onCreate inflates the layout
 * first, so the later findViewById calls can find views, then sets up the title bar, then binds
 * the views. The activity itself is the click listener for both entries, and onClick dispatches on
 * the clicked view's id.
 */
package com.dradenex.TV.ui.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.nearby.UserSearchActivity;
import com.dradenex.TV.view.CenterTextView;

public class HelpAndFeedbackActivity extends BaseActivity implements View.OnClickListener {

    private CenterTextView tv_hot_issues;
    private TextView tv_feedback;
    private TextView tv_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feedback);
        initActionBar();
        initView();
    }

    private void initActionBar() {
        setTransparentTitleBar();
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.Recommendations);
        ImageView iv_title_right_right = findViewById(R.id.iv_title_right_right);
        // The right icon is set to GONE, so its search icon and its handler that opens user search
        // stay inactive until something makes it visible.
        iv_title_right_right.setVisibility(View.GONE);
        iv_title_right_right.setImageResource(R.mipmap.search_icon);
        iv_title_right_right.setOnClickListener(v -> {
            Intent startSearch = new Intent(this,UserSearchActivity.class);
            startActivity(startSearch);
        });
        findViewById(R.id.iv_title_right).setVisibility(View.GONE);
    }

    private void initView() {
        tv_hot_issues = (CenterTextView) findViewById(R.id.tv_hot_issues);
        tv_feedback = findViewById(R.id.tv_feedback);
        tv_hint = findViewById(R.id.tv_hint);

        tv_hot_issues.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);

        String email = "support@feedback.example";

        // The address is substituted into the string resource's format pattern.
        String str = String.format(getResources().getString(R.string.help_and_feedback_hint), email);

        SpannableString sp = new SpannableString(str);

        // Highlight the contact address inside the hint text
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#2218db"));
        int indexOf = str.indexOf(email);
        // If the formatted text lacks the address, the method returns early and tv_hint never
        // receives the formatted text.
        if (indexOf == -1) {
            return;
        }
        // The span end is exclusive: a 24-character address found at index 10 is colored over
        // indices 10 to 33.
        sp.setSpan(span, indexOf, indexOf + email.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tv_hint.setText(sp);

    }

    @Override
    public void onClick(View v) {
        // Only the two entries register this listener, and any other id matches no case and is
        // ignored.
        switch (v.getId()) {
            case R.id.tv_hot_issues:
                startActivity(new Intent(HelpAndFeedbackActivity.this, HotIssuesActivity.class));
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(HelpAndFeedbackActivity.this, FeedbackActivity.class));
                break;
        }
    }

}
