package com.dradenex.TV.ui.pay;

import android.content.Context;
import android.text.TextUtils;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ToastUtil;

/** Amount check of the pay screens: a positive number with at most two decimals. */
final class PayMoney {
    private PayMoney() {
    }

    static boolean valid(Context ctx, String money) {
        if (TextUtils.isEmpty(money) || !money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) {
            ToastUtil.showToast(ctx, R.string.pay_money_invalid);
            return false;
        }
        return true;
    }
}
