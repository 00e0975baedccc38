/*
 * Reuses the balance screen unchanged and adds a static start helper that launches it from any
 * Context.
 */
package com.dradenex.TV.ui.me.redpacket;

import android.content.Context;
import android.content.Intent;

/**
 * 我的钱包：即余额页（MyBalanceActivity）
 */
public class MyWalletActivity extends MyBalanceActivity {

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, MyWalletActivity.class));
    }
}
