/*
 * Robolectric tests drive the customer-service screens of an official account against an
 * in-process AppServer that every test starts in setUp and stops in tearDown. The helpers seed an
 * official room whose owner holds a role-1 membership, then open its hierarchy and tap the service
 * row to capture the intent that the chat panel needs. Each test seeds server collections (rooms,
 * members, friends) or the local ChatMessageDao, builds the screen under test from a captured
 * intent, acts on its views, and then checks views, toasts, dialogs and server records. The
 * service room is looked up only after the panel has been opened once, because the tests find it
 * only afterwards, by its customer flag.
 */
package com.dradenex.TV.zx.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.message.ChatActivity;
import com.dradenex.TV.util.secure.LoginPassword;
import com.dradenex.TV.xmpp.ListenerManager;
import com.dradenex.TV.zx.activity.official.CustomServiceSettingActivity;
import com.dradenex.TV.zx.activity.official.CustomerServiceActivity;
import com.dradenex.TV.zx.activity.official.CustomerServiceChatActivity;
import com.dradenex.TV.zx.activity.official.CustomerServicePwdSet;
import com.dradenex.TV.zx.activity.official.CustomerServicePwdSetting;
import com.dradenex.TV.zx.activity.official.GroupHierarchyActivity;
import com.dradenex.TV.zx.activity.official.RecordQueryActivity;
import com.dradenex.TV.zx.activity.official.ServiceRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Customer-service notices, the service panel, its settings, passwords and records. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    /**
     * Both fields are reassigned in every setUp, so no test sees another test's server.
     */
    private Application app;
    private AppServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The server is bound to the application that Robolectric creates for this test, and it is
        // stopped in tearDown so the next setUp can start its own.
        server = AppServer.startFor(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An official account owned by the given user. */
    private String official(String ownerId) {
        // The room is stored with type 2 and a fixed jid, and the id that add returns is what the
        // hierarchy and panel intents are keyed on.
        JSONObject r = new JSONObject();
        r.put("name", "星河科技");
        r.put("type", 2);
        r.put("jid", "jidxinghe");
        r.put("userId", ownerId);
        String id = server.add("rooms", r).getString("id");
        JSONObject m = new JSONObject();
        m.put("roomId", id);
        m.put("userId", ownerId);
        // The owner also needs a role-1 membership row; without it the room has no members for the
        // screens to list.
        m.put("role", 1);
        server.add("members", m);
        return id;
    }

    /** Opens the outer hierarchy of the official account and taps its customer service: the panel's intent. */
    private Intent openServicePanel(String officialId) {
        // The hierarchy is built with an index extra of 1 and the official id, and it loads its
        // rows from the server asynchronously.
        GroupHierarchyActivity tree = Robolectric.buildActivity(GroupHierarchyActivity.class,
                new Intent(app, GroupHierarchyActivity.class).putExtra("roomId", officialId).putExtra("index", 1)).setup().get();
        // The wait ends only when the service row shows the official's name followed by the
        // service suffix, so the tap below never hits an unloaded row.
        Screen.until(() -> "星河科技客服".equals(Screen.text(tree, R.id.node_value_custom)));
        tree.findViewById(R.id.rl_custom).performClick();
        // The tap does not open the panel here; it returns the intent the hierarchy started, whose
        // extras (for example "custom") later tests reuse.
        return Screen.started(tree, CustomerServiceChatActivity.class);
    }

    private static ChatMessage notice(int type, String content, String other) {
        ChatMessage m = new ChatMessage();
        m.setType(type);
        m.setContent(content);
        m.setOther(other);
        m.setFromUserId("10000");
        // The packet id is built from the type and the content's hash, so the two stored notices
        // and the live one each get a distinct id because their type or text differs.
        m.setPacketId("p" + type + content.hashCode());
        m.setTimeSend(com.dradenex.TV.util.TimeUtils.sk_time_current_time());
        return m;
    }

    @Test
    public void serviceNoticesListStoredAndNewOnesOfTheServiceAccountOnly() {
        User me = server.signIn(app, "13900001911", "123456", "申请人");
        // Both notices are saved as if sent by account 10000 before the screen is built, so the
        // adapter's first load must contain exactly these two.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(me.getUserId(), "10000", notice(954, "通过", "{\"name\":\"星河科技\"}"));
        ChatMessageDao.getInstance().saveNewSingleChatMessage(me.getUserId(), "10000", notice(963, "您的官群已解散", null));
        CustomerServiceActivity screen = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying out forces the RecyclerView to bind its rows; without it withText
        // finds no views to search.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The 954 notice is not shown as its raw content: the rendered sentence carries the name
        // taken from the JSON in its "other" field.
        assertNotNull(Screen.withText(list, "您申请创建的官群: \"星河科技\" 已审核通过，请您选择核心成员"));
        assertNotNull(Screen.withText(list, "您的官群已解散"));

        // A live notice from 10000 is pushed through the listener, and a chat from another user
        // follows; the count moving from 2 to 3, not 4, shows the screen adds only the service
        // account's messages.
        ListenerManager.getInstance().notifyNewMesssage(me.getUserId(), "10000", notice(963, "新的通知", null), false);
        ChatMessage other = notice(1, "在吗", null);
        other.setFromUserId("10088");
        ListenerManager.getInstance().notifyNewMesssage(me.getUserId(), "10088", other, false);
        // Settling lets the posted adapter updates run before the count is read.
        Screen.settle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void visitorTapsServiceMembersToChatOrGreet() {
        // Passwords are registered as MD5 hashes, matching what signIn and the password test
        // compare against.
        String staff = server.registerUser("13900001912", LoginPassword.encodeMd5("123456"), "客服小美").getString("userId");
        String open = server.registerUser("13900001918", LoginPassword.encodeMd5("123456"), "客服小帅").getString("userId");
        // This member's friendsVerify is set to "0", while the other member keeps the default,
        // which is the difference the two taps below exercise.
        server.user(open).put("friendsVerify", "0");
        String officialId = official(staff);
        User me = server.signIn(app, "13900001913", "123456", "访客");
        // This first opening is what makes the service room appear with customer "1"; the lookup
        // below depends on it.
        Intent panelIntent = openServicePanel(officialId);
        JSONObject cs = server.collection("rooms").stream().filter(r -> "1".equals(r.getString("customer"))).findFirst().get();
        JSONObject m = new JSONObject();
        m.put("roomId", cs.getString("id"));
        m.put("userId", open);
        m.put("role", 3);
        m.put("nickname", "客服小帅");
        server.add("members", m);
        // The panel is opened again so that the intent is captured after the extra role-3 member
        // has been added.
        panelIntent = openServicePanel(officialId);

        CustomerServiceChatActivity panel = Robolectric.buildActivity(CustomerServiceChatActivity.class, panelIntent).setup().get();
        assertEquals(app.getString(R.string.customer_service_chat), Screen.text(panel, R.id.tv_title_center));
        RecyclerView grid = panel.findViewById(R.id.rlv_list);
        Screen.layout(panel);
        assertNotNull(Screen.withText(grid, "客服小美"));

        // a member who verifies friends: the request is sent and the chat opens
        Screen.tapRow(Screen.withText(grid, "客服小美"));
        // Tapping the member who verifies friends starts a ChatActivity whose "friend" extra
        // carries that member's user id.
        Intent chat = Screen.started(panel, ChatActivity.class);
        assertEquals(staff, ((com.dradenex.TV.bean.Friend) chat.getSerializableExtra("friend")).getUserId());
        // A friends record from me to that member with status 1 must exist on the server after the
        // tap.
        assertEquals(1, server.collection("friends").stream().filter(f -> me.getUserId().equals(f.getString("userId"))
                && staff.equals(f.getString("toUserId"))).findFirst().get().getIntValue("status"));

        // a member open to everyone: now friends, a greeting is kept in the chat with them
        Screen.settle(850);
        Screen.tapRow(Screen.withText(grid, "客服小帅"));
        // The second tap works asynchronously, so the test polls the local store (the 20 newest
        // messages before Long.MAX_VALUE) until the greeting saved for that member appears.
        Screen.until(() -> !ChatMessageDao.getInstance().getSingleChatMessages(me.getUserId(), open, Long.MAX_VALUE, 20).isEmpty());
        assertEquals(app.getString(R.string.hello), ChatMessageDao.getInstance().getSingleChatMessages(me.getUserId(), open, Long.MAX_VALUE, 20).get(0).getContent());
    }

    @Test
    public void staffRenamesTheServiceGroupAndSetsAMemberPassword() {
        User me = server.signIn(app, "13900001914", "123456", "官群主");
        String officialId = official(me.getUserId());
        String second = server.registerUser("13900001915", LoginPassword.encodeMd5("123456"), "客服二号").getString("userId");
        // Opening the panel creates the service room that the second member is then added to with
        // role 3.
        Intent panelIntent = openServicePanel(officialId);
        // the second service member joins the service group
        JSONObject cs = server.collection("rooms").stream().filter(r -> "1".equals(r.getString("customer"))).findFirst().get();
        JSONObject m = new JSONObject();
        m.put("roomId", cs.getString("id"));
        m.put("userId", second);
        m.put("role", 3);
        server.add("members", m);

        CustomerServiceChatActivity panel = Robolectric.buildActivity(CustomerServiceChatActivity.class, panelIntent).setup().get();
        // The title's right icon opens the settings screen, which is then built from the intent it
        // started.
        panel.findViewById(R.id.iv_title_right).performClick();
        CustomServiceSettingActivity settings = Robolectric.buildActivity(CustomServiceSettingActivity.class,
                Screen.started(panel, CustomServiceSettingActivity.class)).setup().get();
        Screen.layout(settings);
        // Before any rename, the settings show the name that the service room received: the
        // official's name with the service suffix.
        assertEquals("星河科技客服", Screen.text(settings, R.id.nick_name_tv));

        settings.findViewById(R.id.nick_name_rl).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename dialog's field is taken from the focused view when there is one, and
        // otherwise from a depth-first search of the dialog's window.
        EditText name = (EditText) rename.findViewById(android.R.id.custom).getRootView().findFocus();
        if (name == null) name = findEdit(rename.getWindow().getDecorView());
        name.setText("星河售后");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.until(() -> "星河售后".equals(Screen.text(settings, R.id.nick_name_tv)));
        // The rename must also reach the server's record of the service room, not only the label.
        assertEquals("星河售后", cs.getString("name"));

        // passwords: only the refreshed list (both members, I own the group), then one member's password
        settings.findViewById(R.id.rl_information_add).performClick();
        CustomerServicePwdSetting choose = Robolectric.buildActivity(CustomerServicePwdSetting.class,
                Screen.started(settings, CustomerServicePwdSetting.class)).setup().get();
        RecyclerView members = choose.findViewById(R.id.rl_list);
        // The member list refreshes from the server, so the wait ends only once both service
        // members (owner and second) are listed.
        Screen.until(() -> members.getAdapter().getItemCount() == 2);
        // The confirm button stays disabled until at least one member is selected.
        assertFalse(choose.findViewById(R.id.btn_ok_cutsom).isEnabled());
        members.measure(0, 0);
        members.layout(0, 0, 1080, 1920);
        // Adapter position 1 is the second member; selecting only that one makes the password
        // screen hide its first slot and name that member in the second.
        members.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_select).performClick();
        assertTrue(choose.findViewById(R.id.btn_ok_cutsom).isEnabled());
        choose.findViewById(R.id.btn_ok_cutsom).performClick();

        CustomerServicePwdSet set = Robolectric.buildActivity(CustomerServicePwdSet.class,
                Screen.started(choose, CustomerServicePwdSet.class)).setup().get();
        assertEquals(View.GONE, set.findViewById(R.id.ll_one).getVisibility());
        assertEquals("客服二号", Screen.text(set, R.id.tv_cs_number_two));
        ShadowToast.reset();
        set.findViewById(R.id.btn_create_group).performClick();
        // Confirming with an empty password shows the empty-password toast, and the screen stays
        // open.
        assertEquals(app.getString(R.string.tip_device_password_empty), Screen.toast());
        Screen.settle();
        assertFalse(set.isFinishing());

        ((EditText) set.findViewById(R.id.et_cs_number_two)).setText("kf8888");
        set.findViewById(R.id.btn_create_group).performClick();
        // With a password entered, the password screen and the chooser that started it both
        // finish.
        Screen.until(set::isFinishing);
        assertTrue(choose.isFinishing());
        // The server stores the new password as its MD5 hash, the same encoding used at
        // registration.
        assertEquals(LoginPassword.encodeMd5("kf8888"), server.user(second).getString("password"));
    }

    /**
     * The search is depth-first in child order and returns the first EditText found, or null when
     * the tree holds none.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void recordsListServedUsersAndDeleteAFriend() {
        User me = server.signIn(app, "13900001916", "123456", "官群主");
        String officialId = official(me.getUserId());
        String visitor = server.registerUser("13900001917", LoginPassword.encodeMd5("123456"), "老顾客").getString("userId");
        // Two status-2 records, one in each direction, make the visitor a mutual friend of the
        // owner.
        for (String[] f : new String[][]{{me.getUserId(), visitor}, {visitor, me.getUserId()}}) {
            JSONObject rec = new JSONObject();
            rec.put("userId", f[0]);
            rec.put("toUserId", f[1]);
            rec.put("status", 2);
            server.add("friends", rec);
        }
        Intent panelIntent = openServicePanel(officialId);
        // The records screen needs the "custom" extra taken from the captured panel intent
        // together with the official id.
        ServiceRecordActivity records = Robolectric.buildActivity(ServiceRecordActivity.class,
                new Intent(app, ServiceRecordActivity.class).putExtra("custom", panelIntent.getSerializableExtra("custom"))
                        .putExtra("officialGroupId", officialId)).setup().get();
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) records.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The rows load asynchronously, so the wait ends once the adapter holds more entries than
        // the header rows alone.
        Screen.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        int at = rows.getHeaderViewsCount();
        // The first data row sits right after the headers, and it is fetched from the adapter
        // directly, so the list never has to be laid out.
        View row = rows.getAdapter().getView(at, null, rows);
        assertNotNull(Screen.withText(row, "老顾客"));

        // the system account cannot be deleted; a mutual friend can
        View delete = row.findViewById(R.id.delete_iv);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        android.app.Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.confirm_btn).performClick();
        // After confirming, the wait ends when only header and footer entries remain, meaning the
        // visitor's row is gone.
        Screen.until(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // Deleting removes the server's friends record that points to the visitor.
        assertNull(server.collection("friends").stream().filter(f -> visitor.equals(f.getString("toUserId"))).findFirst().orElse(null));

        records.findViewById(R.id.search_rl).performClick();
        assertNotNull(Screen.started(records, RecordQueryActivity.class));
        // The query screen is built on its own, without the intent the records screen started, to
        // check its title.
        RecordQueryActivity query = Robolectric.buildActivity(RecordQueryActivity.class).setup().get();
        assertEquals(app.getString(R.string.record_query), ((com.hjq.bar.TitleBar) query.findViewById(R.id.tb_title)).getTitle().toString());
    }
}
