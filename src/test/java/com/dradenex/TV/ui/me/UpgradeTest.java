/*
 * Drives the upgrade screen against a local AppServer in which the signed-in user has a balance of
 * 100 and a pay password. Each test waits until the personal page's offers have loaded, ticks the
 * agreement box and pays through the password dialog. It then checks the balance the server keeps,
 * the usage or room record, and the orders collection. The personal page costs 40 from the
 * balance, while a wrong password or the third pay way leaves the balance untouched. Two tests
 * create owned communities, reach the community page by tab or by swipe, optionally pick another
 * room in WallGroupActivity, and expect a charge of 50 and the room's maxUserSize set to 1000.
 */
package com.dradenex.TV.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.me.redpacket.WallGroupActivity;
import com.dradenex.TV.ui.me.redpacket.WallUpgradeActivity;
import com.dradenex.TV.ui.me.redpacket.fragment.WallPayFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Buy cartoon conversions from the balance (needs the agreement and the pay password), Alipay stays unpaid; upgrade a chosen community. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private Application app;
    private AppServer server;
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        me = server.signIn(app, "13900000019", "123456", "升级用户").getUserId();
        server.setBalance(me, 100);
        server.setPayPassword(me, "135790");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicking pay opens the password AlertDialog; the password goes into its first EditText and
     * the positive button submits it. Nothing is awaited here, so callers wait for the toast or
     * for the screen to finish.
     */
    private void payWithPassword(WallUpgradeActivity up, String password) {
        Screen.click(up, R.id.tv_pay);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Screen.firstEdit(dialog.getWindow().getDecorView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens the upgrade screen and waits for the personal page's offers. */
    private WallUpgradeActivity openUpgrade() {
        WallUpgradeActivity up = Robolectric.buildActivity(WallUpgradeActivity.class).setup().get();
        // Polls the fragments until a WallPayFragment holds its cartoon info, meaning the offers
        // reply has arrived; the test fails if that takes longer than 8 s.
        assertTrue(Screen.until(() -> {
            for (Fragment f : up.getSupportFragmentManager().getFragments()) {
                if (f instanceof WallPayFragment && ((WallPayFragment) f).getCartoonInfo() != null) return true;
            }
            return false;
        }));
        return up;
    }

    private int cartoonTimes() {
        // Reads turnCartoonSize from the first usage record; the test compares it before and after
        // paying.
        return server.collection("usage").get(0).getIntValue("turnCartoonSize");
    }

    @Test
    public void personalUpgradeIsPaidFromTheBalance() {
        WallUpgradeActivity up = openUpgrade();
        // With the agreement box unticked, pay only shows this toast.
        assertEquals("请同意官群存储购买协议", Screen.toastAfterClick(up, R.id.tv_pay));
        ((CheckBox) up.findViewById(R.id.check_box)).setChecked(true);
        int before = cartoonTimes();

        payWithPassword(up, "000000");
        // The result of this wait is not asserted; the next line checks the toast text itself.
        Screen.until(() -> "支付密码错误".equals(Screen.toast()));
        assertEquals("支付密码错误", Screen.toast());
        // The wrong password charges nothing.
        assertEquals(100, server.balance(me), 0.001);

        payWithPassword(up, "135790");
        assertTrue(Screen.until(up::isFinishing));
        assertEquals(app.getString(R.string.pay_success), Screen.toast());
        // After the correct password the balance is 100 - (30 + 10) = 60, and the conversions grow
        // by the 10 bought.
        assertEquals(60, server.balance(me), 0.001); // 存储空间 30 + 卡通形象 10
        assertEquals(before + 10, cartoonTimes());
    }

    @Test
    public void alipayUpgradeStaysUnpaid() {
        WallUpgradeActivity up = openUpgrade();
        ((CheckBox) up.findViewById(R.id.check_box)).setChecked(true);
        RecyclerView payWays = up.findViewById(R.id.recycle_view);
        // A 300 px high layout is enough to create the pay way rows; index 2 is the third row.
        payWays.measure(0, 0);
        payWays.layout(0, 0, 1080, 300);
        payWays.getChildAt(2).findViewById(R.id.item_contain).performClick();
        // That pay way ends in the cancel toast.
        assertEquals("操作已经取消。", Screen.toastAfterClick(up, R.id.tv_pay));
        assertEquals(100, server.balance(me), 0.001);
        // An order is still written, with payType "1" and status 0, while the balance stays at
        // 100.
        JSONObject order = server.collection("orders").get(0);
        assertEquals("1", order.getString("payType"));
        assertEquals(0, order.getIntValue("status"));
    }

    @Test
    public void chosenCommunityIsUpgraded() {
        for (String name : new String[]{"读书会", "跑步团"}) {
            JSONObject room = new JSONObject();
            room.put("name", name);
            room.put("type", 1);
            room.put("userId", me);
            // The jid is built from the name's hash so each room gets its own.
            room.put("jid", "jid" + name.hashCode());
            String id = server.add("rooms", room).getString("id");
            JSONObject member = new JSONObject();
            member.put("roomId", id);
            member.put("userId", me);
            // Each room has a member record for me with role 1.
            member.put("role", 1);
            server.add("members", member);
        }
        WallUpgradeActivity up = openUpgrade();
        Screen.click(up, R.id.tv_association_tab);
        WallPayFragment group = null;
        for (Fragment f : up.getSupportFragmentManager().getFragments()) {
            // The community page is the WallPayFragment whose pay_type argument is 2.
            if (f instanceof WallPayFragment && f.getArguments().getInt("pay_type") == 2) group = (WallPayFragment) f;
        }
        WallPayFragment page = group;
        // the prices of the first room come in their own reply; paying before it buys nothing
        assertTrue(Screen.until(() -> page.getMucRoom() != null && page.getGroupInfo() != null));
        // Before any picking, the first room is the selected one.
        assertEquals("读书会", group.getMucRoom().getName());
        // Tapping the room area opens the picker.
        group.getView().findViewById(R.id.user_content).performClick();
        Intent toPick = shadowOf(up).getNextStartedActivity();
        assertEquals(WallGroupActivity.class.getName(), toPick.getComponent().getClassName());

        WallGroupActivity pick = Robolectric.buildActivity(WallGroupActivity.class, toPick).setup().get();
        RecyclerView owned = null;
        for (Fragment f : pick.getSupportFragmentManager().getFragments()) {
            // Takes rl_list from the first fragment only.
            if (owned == null) owned = f.getView().findViewById(R.id.rl_list);
        }
        owned.measure(0, 0);
        owned.layout(0, 0, 1080, 1920);
        // Row index 1 is the second room; tapping it finishes the picker with a result.
        owned.getChildAt(1).findViewById(R.id.container).performClick();
        assertTrue(pick.isFinishing());
        // The picker's result intent is passed back by hand because the two activities were built
        // separately; the page then shows 跑步团.
        shadowOf(up).receiveResult(toPick, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("跑步团", group.getMucRoom().getName());

        ((CheckBox) up.findViewById(R.id.check_box)).setChecked(true);
        payWithPassword(up, "135790");
        assertTrue(Screen.until(up::isFinishing));
        // The balance is 100 - (30 + 20) = 50, and only the chosen room reaches maxUserSize 1000.
        assertEquals(50, server.balance(me), 0.001); // 存储空间 30 + 群人数 20
        JSONObject upgraded = null;
        for (JSONObject room : server.collection("rooms")) if ("跑步团".equals(room.getString("name"))) upgraded = room;
        assertEquals(1000, upgraded.getIntValue("maxUserSize"));
    }

    @Test
    public void swipingToTheCommunityPageUpgradesThatCommunity() {
        JSONObject room = new JSONObject();
        room.put("name", "读书会");
        room.put("type", 1);
        room.put("userId", me);
        room.put("jid", "jidbook");
        JSONObject member = new JSONObject();
        String id = server.add("rooms", room).getString("id");
        member.put("roomId", id);
        member.put("userId", me);
        member.put("role", 1);
        server.add("members", member);
        WallUpgradeActivity up = openUpgrade();
        ((ViewPager) up.findViewById(R.id.view_pager)).setCurrentItem(1);
        WallPayFragment group = null;
        for (Fragment f : up.getSupportFragmentManager().getFragments()) {
            if (f instanceof WallPayFragment && f.getArguments().getInt("pay_type") == 2) group = (WallPayFragment) f;
        }
        WallPayFragment page = group;
        assertTrue(Screen.until(() -> page.getMucRoom() != null && page.getGroupInfo() != null));
        ((CheckBox) up.findViewById(R.id.check_box)).setChecked(true);
        payWithPassword(up, "135790");
        assertTrue(Screen.until(up::isFinishing));
        assertEquals(50, server.balance(me), 0.001); // 存储空间 30 + 群人数 20, not the personal offers
        // Looks the room up by id in the server's collection to read its current maxUserSize.
        for (JSONObject r : server.collection("rooms")) if (id.equals(r.getString("id"))) room = r;
        assertEquals(1000, room.getIntValue("maxUserSize"));
    }
}
