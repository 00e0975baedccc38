/*
 * Runs the wallet screens against a local AppServer with a freshly signed-in user. The tests check
 * the balance text with two decimals, in the default locale and in a comma locale, along with the
 * prompt to set a pay password. They set and reset the pay password, where the server stores its
 * MD5 and the reset needs the login password. A recharge through the Alipay button ends cancelled
 * with an unpaid order. A withdrawal is checked against the balance, confirmed with the pay
 * password and then listed in the bills page whose consume_type is 2.
 */
package com.dradenex.TV.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.sp.UserSp;
import com.dradenex.TV.ui.me.redpacket.ChangePayPasswordActivity;
import com.dradenex.TV.ui.me.redpacket.MyConsumeRecord;
import com.dradenex.TV.ui.me.redpacket.MyWalletActivity;
import com.dradenex.TV.ui.me.redpacket.QuXianActivity;
import com.dradenex.TV.ui.me.redpacket.ResetPayPasswordActivity;
import com.dradenex.TV.ui.me.redpacket.WxPayAdd;
import com.dradenex.TV.util.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

/** The wallet's balance, set and reset the pay password, recharge (answers unpaid), withdraw, and find the withdrawal under review in the bills. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private Application app;
    private AppServer server;
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        me = server.signIn(app, "13900000018", "123456", "钱包用户").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void walletShowsTheBalanceAndOffersToSetThePayPassword() {
        server.setBalance(me, 88.5);
        // A plain host activity lets the intent built by MyWalletActivity.start be captured and
        // used to create the wallet.
        Activity host = Robolectric.setupActivity(Activity.class);
        MyWalletActivity.start(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, open).setup().get();
        // Once the balance reply arrives, 88.5 is shown with two decimals as ¥ 88.50.
        assertTrue(Screen.until(() -> Screen.text(wallet, R.id.myblance).equals("¥ 88.50")));
        // With no pay password set, the wallet shows this dialog; confirming it starts
        // ChangePayPasswordActivity.
        Dialog noPassword = ShadowDialog.getLatestDialog();
        assertEquals("你未设置交易密码，是否前往设置？", ((TextView) noPassword.findViewById(R.id.content_tv)).getText().toString());
        noPassword.findViewById(R.id.confirm_btn).performClick();
        assertEquals(ChangePayPasswordActivity.class.getName(), Screen.started(wallet).getComponent().getClassName());
        // The withdraw entry starts QuXianActivity.
        Screen.click(wallet, R.id.quxian);
        assertEquals(QuXianActivity.class.getName(), Screen.started(wallet).getComponent().getClassName());
    }

    @Test
    public void payPasswordIsSetThenResetWithTheLoginPassword() {
        ChangePayPasswordActivity set = Robolectric.buildActivity(ChangePayPasswordActivity.class).setup().get();
        // When setting the first password, the field for an old one is hidden.
        assertEquals(View.GONE, set.findViewById(R.id.first_pwd_edit).getVisibility());
        Screen.type(set, R.id.new_pwd_edit, "135790");
        Screen.type(set, R.id.again_pwd_edit, "135791");
        // Differing entries give the pay_password_differ toast.
        assertEquals(app.getString(R.string.pay_password_differ), Screen.toastAfterClick(set, R.id.submit_btn));
        Screen.type(set, R.id.again_pwd_edit, "135790");
        assertEquals(app.getString(R.string.update_success), Screen.toastAfterClick(set, R.id.submit_btn));
        // The server keeps the MD5 of the password, and the local flag PAY_KEY_IS_EXIST becomes 1.
        assertEquals(Md5Util.toMD5("135790"), server.user(me).getString("payPassword"));
        assertEquals(1, UserSp.getInstance(app).getValue("PAY_KEY_IS_EXIST", 0));

        ResetPayPasswordActivity reset = Robolectric.buildActivity(ResetPayPasswordActivity.class).setup().get();
        Screen.type(reset, R.id.first_pwd_edit, "wrong");
        Screen.type(reset, R.id.new_pwd_edit, "246800");
        Screen.type(reset, R.id.again_pwd_edit, "246800");
        // The reset is refused while the login password is wrong; 123456 is the one used at
        // sign-in.
        assertEquals("登录密码错误", Screen.toastAfterClick(reset, R.id.submit_btn));
        Screen.type(reset, R.id.first_pwd_edit, "123456");
        assertEquals(app.getString(R.string.update_success), Screen.toastAfterClick(reset, R.id.submit_btn));
        assertEquals(Md5Util.toMD5("246800"), server.user(me).getString("payPassword"));
    }

    @Test
    public void alipayRechargeStaysUnpaid() {
        WxPayAdd pay = Robolectric.buildActivity(WxPayAdd.class).setup().get();
        // An empty amount is rejected before any order is made.
        assertEquals(app.getString(R.string.money_invalid), Screen.toastAfterClick(pay, R.id.recharge_btn));
        Screen.type(pay, R.id.money_edit, "50");
        Screen.click(pay, R.id.pay_alipay_rb);
        // Paying 50 through the Alipay button ends in the cancel toast.
        assertEquals("操作已经取消。", Screen.toastAfterClick(pay, R.id.recharge_btn));
        List<JSONObject> orders = server.collection("orders");
        // One order is recorded with status 0, the balance stays at 0 and the screen stays open.
        assertEquals(1, orders.size());
        assertEquals(0, orders.get(0).getIntValue("status"));
        assertEquals(0, server.balance(me), 0);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void withdrawalLeavesTheBalanceAndWaitsForReview() {
        server.setBalance(me, 100);
        server.setPayPassword(me, "135790");
        QuXianActivity out = Robolectric.buildActivity(QuXianActivity.class).setup().get();
        // Waits for the balance reply, shown as 当前余额：¥ 100.00.
        assertTrue(Screen.until(() -> Screen.text(out, R.id.balance_tv).equals("当前余额：¥ 100.00")));
        Screen.type(out, R.id.account_edit, "pay@example.com");
        Screen.type(out, R.id.money_edit, "130");
        // 130 is more than the 100 held, so only a toast appears.
        assertEquals(app.getString(R.string.balance_not_enough), Screen.toastAfterClick(out, R.id.withdraw_btn));

        Screen.type(out, R.id.money_edit, "30");
        // 30 passes the check and opens the pay password dialog.
        Screen.click(out, R.id.withdraw_btn);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Screen.firstEdit(dialog.getWindow().getDecorView()).setText("135790");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.until(out::isFinishing));
        assertEquals(app.getString(R.string.withdraw_submitted), Screen.toast());
        // The withdrawal is submitted and the balance drops to 100 - 30 = 70.
        assertEquals(70, server.balance(me), 0.001);

        MyConsumeRecord bills = Robolectric.buildActivity(MyConsumeRecord.class).setup().get();
        ViewPager pager = bills.findViewById(R.id.view_pager);
        // Opens page 2 of the bills; settle lets the pager create that page's fragment.
        pager.setCurrentItem(2);
        Screen.settle(100);
        RecyclerView list = null;
        for (Fragment f : bills.getSupportFragmentManager().getFragments()) {
            // The fragment with consume_type 2 holds the list expected to show the withdrawal.
            if (f.getArguments().getInt("consume_type") == 2) list = f.getView().findViewById(R.id.recyclerView);
        }
        RecyclerView underReview = list;
        assertTrue(Screen.until(() -> ((BaseQuickAdapter<?, ?>) underReview.getAdapter()).getData().size() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The row names the account and shows the amount as -30.00.
        assertEquals("提现到支付宝：pay@example.com", ((TextView) list.getChildAt(0).findViewById(R.id.textview_name)).getText().toString());
        assertEquals("-30.00", ((TextView) list.getChildAt(0).findViewById(R.id.textview_money)).getText().toString());
    }

    @Test
    public void walletShowsTheBalanceWhereTheDecimalMarkIsAComma() {
        Locale before = Locale.getDefault();
        // Germany uses a comma as its decimal mark, so 88.5 should read ¥ 88,50; the finally block
        // restores the default locale for the tests that follow.
        Locale.setDefault(Locale.GERMANY);
        try {
            server.setBalance(me, 88.5);
            MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
            assertTrue(Screen.until(() -> Screen.text(wallet, R.id.myblance).equals("¥ 88,50")));
        } finally {
            Locale.setDefault(before);
        }
    }
}
