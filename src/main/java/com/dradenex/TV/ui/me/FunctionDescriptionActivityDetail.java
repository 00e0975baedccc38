/*
 * Shows the static function-introduction layout. The title bar's left icon closes the screen and
 * its center text is set to function_intro.
 */
package com.dradenex.TV.ui.me;

import android.os.Bundle;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

/**
 * 软件介绍
 */
public class FunctionDescriptionActivityDetail extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_description_detail);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.function_intro);
    }
}
