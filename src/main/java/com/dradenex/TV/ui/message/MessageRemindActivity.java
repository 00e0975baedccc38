/*
 * Shows one address from the start intent under a white title bar, or a placeholder text when the
 * address is missing or empty.
 */
package com.dradenex.TV.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

/**
 * 位置提示：显示一条供需发布时所在的位置（地址）。
 */
public class MessageRemindActivity extends BaseActivity {

    /**
     * The type extra is put into the intent, but initView reads only the address.
     */
    public static void start(Context ctx, String address, String type) {
        Intent intent = new Intent(ctx, MessageRemindActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("type", type);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_remind;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setWhiteTitleBar(getString(R.string.message_remind_title));
        String address = getIntent().getStringExtra("address");
        TextView tv = findViewById(R.id.tv_address);
        tv.setText(TextUtils.isEmpty(address) ? getString(R.string.message_remind_no_address) : address);
    }
}
