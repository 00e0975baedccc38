/*
 * Exercises the diamond screens reached from the live centre against a test AppServer. Users,
 * balances and diamond-log rows are seeded directly on the server, and the tests read back the
 * totals, list rows and account changes. gift() writes one log row from the owner's side only, so
 * a gift meant to show for both users needs two rows, as the live ranking test adds. Lists load
 * over HTTP, so each check first waits with Screen.until for a known row and then compares the
 * order of the texts shown. The recharge and withdraw tests trigger their validation messages
 * before the successful submission, then open the receipt from the intent the screen started.
 */
package com.dradenex.TV.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.live.center.ConsumeListActivity;
import com.dradenex.TV.ui.live.center.DiamondRechargeActivity;
import com.dradenex.TV.ui.live.center.DiamondWithDrawActivity;
import com.dradenex.TV.ui.live.center.IncomeListActivity;
import com.dradenex.TV.ui.live.center.LiveCenterActivity;
import com.dradenex.TV.ui.live.center.ReChargeOrWithDrawResultActivity;
import com.dradenex.TV.ui.live.center.UserDiamondLogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Diamonds: live centre, logs, gift rankings, recharge and receipt, withdraw, live ranking. */
@RunWith(RobolectricTestRunner.class)
public class DiamondTest {
    private AppServer server;
    private String me;

    @Before
    public void setUp() {
        server = AppServer.startFor(RuntimeEnvironment.getApplication());
        me = server.signIn(RuntimeEnvironment.getApplication(), "13900001601", "123456", "甲").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A gift between owner and other (kind income or send), as the live room would log it. */
    private void gift(String owner, String kind, String other, long diamonds) {
        // One log row per call. The owner is the user whose log it joins, and other is the
        // counterpart.
        JSONObject l = new JSONObject();
        l.put("userId", owner);
        l.put("kind", kind);
        // Income rows get type "1" and any other kind gets "2". The amount is stored as a string
        // under "damind".
        l.put("type", "income".equals(kind) ? "1" : "2");
        l.put("damind", String.valueOf(diamonds));
        l.put("otherUserId", other);
        // The nickname is read from the server, so other must already be registered.
        l.put("userNickName", server.user(other).getString("nickName"));
        server.add("diamondLogs", l);
    }

    private String user(String tel, String nick) {
        // Registers a user with the shared password and returns the new id.
        return server.registerUser(tel, "123456", nick).getString("userId");
    }

    @Test
    public void liveCentreShowsDiamondsAndLeadsToTheIncomeLogAndRanking() {
        String b = user("13900001621", "乙");
        String c = user("13900001622", "丙");
        // Seeds 300 diamonds, incomes of 50 + 80 = 130 and one send of 20. The centre is expected
        // to show 300, a total income of 130 and a total expenditure of 20.
        server.setDiamonds(me, 300);
        gift(me, "income", b, 50);
        gift(me, "income", c, 80);
        gift(me, "send", b, 20);
        LiveCenterActivity a = Screen.open(LiveCenterActivity.class);
        Screen.until(() -> "300".equals(Screen.text(a, R.id.diamond_tv)));
        assertEquals(a.getString(R.string.total_income_mh, "130"), Screen.text(a, R.id.incomeDiamond_tv));
        assertEquals(a.getString(R.string.total_expenditure_mh, "20"), Screen.text(a, R.id.sendDiamond_tv));

        Screen.tap(a, R.id.income_record_rl);
        Intent log = Screen.next(a);
        assertEquals(UserDiamondLogActivity.class.getName(), log.getComponent().getClassName());
        // The income total of 130 travels to the log screen as the "total_num" extra.
        assertEquals("130", log.getStringExtra("total_num"));
        Activity l = Screen.open(log);
        RecyclerView rows = l.findViewById(R.id.recyclerView);
        Screen.until(() -> Screen.shown(rows).contains("收到丙的礼物"));
        assertTrue(Screen.shown(rows).contains("收到乙的礼物"));
        // Only income rows are listed, so the send to 乙 is absent.
        assertFalse(Screen.shown(rows).contains("给乙刷了礼物"));

        Screen.tap(l, R.id.action_tv);
        Intent rank = Screen.next(l);
        assertEquals(IncomeListActivity.class.getName(), rank.getComponent().getClassName());
        Activity r = Screen.open(rank);
        assertEquals("130个", Screen.text(r, R.id.total_num_tv));
        RecyclerView givers = r.findViewById(R.id.recyclerView);
        Screen.until(() -> Screen.shown(givers).contains("乙"));
        List<String> shown = Screen.shown(givers);
        // Givers are ranked by amount, so 丙 with 80 comes before 乙 with 50.
        assertTrue(shown.indexOf("丙") < shown.indexOf("乙"));
    }

    @Test
    public void expenseRankingListsWhomIGaveMostFirst() {
        String b = user("13900001621", "乙");
        String c = user("13900001622", "丙");
        // Sends to 乙 total 20 + 30 = 50 and to 丙 10. 乙 therefore leads, and the income of 99 from
        // 丙 must not appear as a sent total.
        gift(me, "send", b, 20);
        gift(me, "send", c, 10);
        gift(me, "send", b, 30);
        gift(me, "income", c, 99);
        // "60" equals the sum of the three sends, the figure the caller would pass.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ConsumeListActivity.class).putExtra("total_num", "60");
        Activity a = Screen.open(i);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        Screen.until(() -> Screen.shown(list).contains("丙"));
        List<String> shown = Screen.shown(list);
        assertTrue(shown.indexOf("乙") < shown.indexOf("丙"));
        assertTrue(shown.contains("总计为TA送出50.0个钻石"));
        assertFalse(shown.contains("总计为TA送出99.0个钻石"));
    }

    @Test
    public void balanceRechargeBuysDiamondsWithTheFirstChargeBonus() {
        // Diamonds are left unset, and the check below expects exactly 330 after buying the
        // package.
        server.setBalance(me, 100);
        server.setPayPassword(me, "135790");
        DiamondRechargeActivity a = Screen.open(DiamondRechargeActivity.class);
        Screen.tap(a, R.id.ok_recharge_tv);
        // Confirming before any package is chosen is refused with a toast.
        assertEquals(a.getString(R.string.please_enter_the_number_of_diamonds), Screen.toast());

        RecyclerView offers = a.findViewById(R.id.recyclerView);
        Screen.until(() -> Screen.shown(offers).contains("+30"));
        // The second offer is the 300-diamond package with a 30 bonus, priced 30, as the two texts
        // below confirm.
        Screen.tap(offers.getChildAt(1));
        Screen.shown(offers); // lays the list out again, which binds the chosen package
        assertEquals("300+30", Screen.text(a, R.id.total_diamond_et));
        assertEquals("30", Screen.text(a, R.id.total_price_tv));
        // Choosing WeChat pay is expected to be refused with the tip_no_wechat toast.
        Screen.tap(a, R.id.wx_payments_rg);
        Screen.rearmClicks();
        Screen.tap(a, R.id.ok_recharge_tv);
        assertEquals(a.getString(R.string.tip_no_wechat), Screen.toast());

        Screen.tap(a, R.id.balance_payments_rg);
        Screen.rearmClicks();
        Screen.tap(a, R.id.ok_recharge_tv);
        // Paying from the balance asks for the pay password in a dialog, and edit() finds its
        // input field.
        AlertDialog pay = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        edit(pay.getWindow().getDecorView()).setText("135790");
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent receipt = Screen.next(a);
        assertEquals(ReChargeOrWithDrawResultActivity.class.getName(), receipt.getComponent().getClassName());
        // The user gets 300 + 30 bonus = 330 diamonds, and the balance drops by the price: 100 -
        // 30 = 70.
        assertEquals(330, server.user(me).getLongValue("diamonds"));
        assertEquals(70, server.balance(me), 0.001);

        Activity r = Screen.open(receipt);
        assertEquals("钻石充值:     330个", Screen.text(r, R.id.tv2));
        assertTrue(Screen.text(r, R.id.tv3).startsWith("总金额:     30"));
        Screen.tap(r, R.id.tv7);
        // Tapping tv7 closes the receipt with result code 1000.
        assertEquals(1000, shadowOf(r).getResultCode());
        assertTrue(r.isFinishing());
    }

    @Test
    public void withdrawTurnsDiamondsIntoChange() {
        // The user starts with 500 diamonds and no balance set. 200 of them are expected to become
        // 19.80 of change.
        server.setDiamonds(me, 500);
        LiveCenterActivity c = Screen.open(LiveCenterActivity.class);
        Screen.tap(c, R.id.withdraw_tv);
        Intent i = Screen.next(c);
        Activity a = Screen.open(i);
        assertEquals(DiamondWithDrawActivity.class, a.getClass());
        Screen.until(() -> Screen.text(a, R.id.usable_tv).equals(a.getString(R.string.withdraw_usable, "500")));
        ((EditText) a.findViewById(R.id.input_et)).setText("50");
        Screen.tap(a, R.id.ok_recharge_tv);
        // 50 is below the minimum of 100 named in the toast.
        assertEquals(a.getString(R.string.withdraw_too_few, 100), Screen.toast());

        ((EditText) a.findViewById(R.id.input_et)).setText("200");
        // The total follows the field as it changes: 200 diamonds show as 19.80.
        assertEquals(a.getString(R.string.withdraw_total, "19.80"), Screen.text(a, R.id.total_money_tv));
        Screen.rearmClicks();
        Screen.tap(a, R.id.ok_recharge_tv);
        Intent receipt = Screen.next(a);
        // The receipt opens with type "4". The server is left with 500 - 200 = 300 diamonds and
        // 19.8 in the balance.
        assertEquals("4", receipt.getStringExtra("type"));
        assertEquals(300, server.user(me).getLongValue("diamonds"));
        assertEquals(19.8, server.balance(me), 0.001);
        Activity r = Screen.open(receipt);
        assertTrue(Screen.text(r, R.id.tv3).startsWith("到账金额:     19.8"));
        assertEquals("提现方式:     零钱", Screen.text(r, R.id.tv5));
    }

    @Test
    public void liveRankingListsTopEarners() {
        String b = user("13900001621", "乙");
        String c = user("13900001622", "丙");
        String d = user("13900001623", "丁");
        // 乙 receives 40 and 丙 receives 90 from 丁, and 丁's send row mirrors the 90. 丁 only gave, so
        // 丁 must appear nowhere on the earnings ranking.
        gift(b, "income", d, 40);
        gift(c, "income", d, 90);
        gift(d, "send", c, 90);
        RankHomeActivity a = Screen.open(RankHomeActivity.class);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this is
        // the first tab's page.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab1_vp + ":0");
        RecyclerView list = f.getView().findViewById(R.id.recyclerView);
        // the podium: first place in the middle (02), second on the left (01); the list starts at the fourth
        View v = f.getView();
        Screen.until(() -> "乙".equals(((TextView) v.findViewById(R.id.nick_name01_tv)).getText().toString()));
        assertEquals("丙", ((TextView) v.findViewById(R.id.nick_name02_tv)).getText().toString());
        View first = (View) v.findViewById(R.id.frist02_iv).getParent();
        // The first-place cell's parent sits at index 1 of its row, the middle of the podium.
        assertEquals(1, ((ViewGroup) first.getParent()).indexOfChild(first));
        // Only two users earned, so the third podium slot is empty, and 乙, already on the podium,
        // is not repeated in the list.
        assertEquals("", ((TextView) v.findViewById(R.id.nick_name03_tv)).getText().toString());
        assertFalse(Screen.shown(list).contains("乙"));
        assertFalse(Screen.shown(v).contains("丁"));
    }

    /**
     * Searches depth first for the first EditText under v and returns null when the tree has none.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
