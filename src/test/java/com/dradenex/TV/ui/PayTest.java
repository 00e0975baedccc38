/*
 * Robolectric tests cover the pay, receive and scan tabs and both ways money moves: paying a
 * merchant's receipt code and charging another user's payment code. setUp registers a merchant
 * (bob) before signing in the viewer (me), so the ids of both accounts are known. The tests set
 * balances and pay passwords directly on AppServer, drive the screens, and then read balances and
 * collections back from the server to check the transfer.
 */
package com.dradenex.TV.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.pay.PaymentReceiptMoneyActivity;
import com.dradenex.TV.ui.pay.ReceiptPayMoneyActivity;
import com.dradenex.TV.ui.pay.new_ui.PaymentOrReceiptActivity;
import com.dradenex.TV.ui.qrcode.NewScannerOnlyActivity02;
import com.dradenex.TV.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import org.robolectric.shadows.ShadowToast;

/** Pay/receive/scan tabs; paying a receipt code and charging a payment code move real balance. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private Application app;
    private AppServer server;
    private String me;
    private String bob;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        bob = server.registerUser("13900013302", "123456", "商家").getString("userId");
        me = server.signIn(app, "13900013301", "123456", "顾客").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void payTabsShowMyPaymentCodeAndOpenTheScanner() {
        // The pay-password flag is stored per user, keyed as "isPayPasswordSet" plus the user id;
        // with it false, start must show tip_no_pay_password and open ChangePayPasswordActivity
        // instead.
        PreferenceUtils.putBoolean(app, "isPayPasswordSet" + me, false);
        android.app.Activity balance = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PaymentOrReceiptActivity.start(balance, me);
        assertEquals(app.getString(R.string.tip_no_pay_password), ShadowToast.getTextOfLatestToast());
        assertEquals("com.dradenex.TV.ui.me.redpacket.ChangePayPasswordActivity", Screen.started(balance).getComponent().getClassName());
        PreferenceUtils.putBoolean(app, "isPayPasswordSet" + me, true);
        PaymentOrReceiptActivity.start(balance, me);
        // Once the flag is true, start opens the pay tabs activity itself.
        assertEquals(PaymentOrReceiptActivity.class.getName(), Screen.started(balance).getComponent().getClassName());

        PaymentOrReceiptActivity tabs = Robolectric.buildActivity(PaymentOrReceiptActivity.class).setup().get();
        // The payment code comes from the server, so the test waits until the tip exists and
        // contains the skpay prefix before reading it.
        assertTrue(Screen.until(() -> tabs.findViewById(R.id.tv_pay_code_tip) != null
                && Screen.text(tabs, R.id.tv_pay_code_tip).contains("skpay")));
        // The first payCodes record is the code the server issued to this screen; the tip must
        // contain it and checkQrCode must accept it.
        String code = server.collection("payCodes").get(0).getString("code");
        assertTrue(Screen.text(tabs, R.id.tv_pay_code_tip).contains(code));
        assertTrue(PaymentReceiptMoneyActivity.checkQrCode(code));
        assertNotNull(((ImageView) tabs.findViewById(R.id.iv_pay_code)).getDrawable());

        // The scan tab is the third tab, at index 2, and the click goes to the parent of its
        // custom view.
        View scanTab = (View) ((com.google.android.material.tabs.TabLayout) tabs.findViewById(R.id.tabLayout))
                .getTabAt(2).getCustomView().getParent();
        scanTab.performClick();
        assertEquals(NewScannerOnlyActivity02.class.getName(), Screen.started(tabs).getComponent().getClassName());
    }

    @Test
    public void payingAReceiptCodeTransfersFromMyBalance() {
        // Balance 20 less a payment of 12.5 should leave 7.5 for me and give bob 12.5.
        server.setBalance(me, 20);
        server.setPayPassword(me, "135790");
        Intent intent = new Intent(app, ReceiptPayMoneyActivity.class)
                .putExtra("RECEIPT_ORDER", "{\"userId\":\"" + bob + "\",\"userName\":\"商家\"}");
        ReceiptPayMoneyActivity pay = Robolectric.buildActivity(ReceiptPayMoneyActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.pay_money_to, "商家"), Screen.text(pay, R.id.tv_pay_target));
        // An amount of 0 is rejected with pay_money_invalid, and no dialog is expected before the
        // valid amount below.
        Screen.type(pay, R.id.et_money, "0");
        assertEquals(app.getString(R.string.pay_money_invalid), Screen.toastAfterClick(pay, R.id.btn_pay));

        Screen.type(pay, R.id.et_money, "12.5");
        Screen.click(pay, R.id.btn_pay);
        // A valid amount opens a dialog; its first EditText takes the pay password set above, and
        // the positive button confirms the payment.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        editText(dialog.getWindow().getDecorView()).setText("135790");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.until(pay::isFinishing));
        assertEquals(7.5, server.balance(me), 1e-9);
        assertEquals(12.5, server.balance(bob), 1e-9);
    }

    @Test
    public void chargingAPaymentCodeMovesMoneyToMe() {
        // Bob has 10, so charging 30 gives the insufficient-balance toast and leaves both balances
        // alone; charging 4 then leaves him 6 and gives me 4.
        server.setBalance(bob, 10);
        server.add("payCodes", Screen.obj("userId", bob, "code", "skpay1234567890123456"));
        PaymentReceiptMoneyActivity receive = Robolectric.buildActivity(PaymentReceiptMoneyActivity.class,
                new Intent(app, PaymentReceiptMoneyActivity.class).putExtra("PAYMENT_ORDER", "skpay1234567890123456")).setup().get();
        Screen.type(receive, R.id.et_money, "30");
        assertEquals("对方余额不足", Screen.toastAfterClick(receive, R.id.btn_pay));
        Screen.type(receive, R.id.et_money, "4");
        assertEquals(app.getString(R.string.receipt_money_done), Screen.toastAfterClick(receive, R.id.btn_pay));
        assertEquals(6, server.balance(bob), 1e-9);
        assertEquals(4, server.balance(me), 1e-9);
        // a payment code is good for one charge
        assertTrue(server.collection("payCodes").isEmpty());
    }

    /**
     * Depth-first search that returns v if it is an EditText, otherwise the first EditText among
     * its descendants in child order, or null when there is none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
