package com.dradenex.TV.zx.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.view.SearchTitleView;
import com.dradenex.TV.xmpp.CoreService;
import com.dradenex.TV.zx.activity.community.AllCommunityCategoriesActivity;
import com.dradenex.TV.zx.activity.community.CombinationCommunityGroupActivity;
import com.dradenex.TV.zx.activity.community.CommunitySelectGroupActivity;
import com.dradenex.TV.zx.activity.community.CommunitySquareActivity;
import com.dradenex.TV.zx.activity.community.CreateCommunityActivity;
import com.dradenex.TV.zx.activity.community.UpdateCommunityActivity;
import com.dradenex.TV.zx.activity.official.CombinationGroupActivity;
import com.dradenex.TV.zx.activity.room.SelectContactsNewActivity;
import com.dradenex.TV.zx.bean.GroupSubclassList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The community square, its categories, creating a community or upgrading a group to one, the combination screens. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private Application app;
    private AppServer server;
    private User me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        // Rooms and members seeded below are owned by this user's id.
        me = server.signIn(app, "13900001902", "123456", "社群达人");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A finger tap on a row of a RecyclerView, through the list like a real touch. */
    static void tap(RecyclerView list, View row) {
        // Coordinates are the row's centre in the list's own space, since getLeft and getTop are
        // relative to the parent list. For example, a row at left 0 and width 1080 gives x = 540.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share the same down time, and the up event follows 50 ms later, well under
        // the long-press timeout, so the list sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Settling lets the click handlers posted by the touch run before the caller checks the
        // result.
        Screen.settle();
    }

    /** Opens the category dialog of a create/upgrade form and picks the first subclass of the first category. */
    static void pickFirstType(android.app.Activity form) {
        form.findViewById(R.id.rl_group_type).performClick();
        // The dialog opened by the click is the latest one shown.
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView left = types.findViewById(R.id.rv_content);
        // The category list fills from a server reply; the seeded data has two categories.
        Screen.until(() -> left.getAdapter().getItemCount() == 2);
        RecyclerView right = types.findViewById(R.id.rv_sort);
        // Zero specs measure the list as unspecified, and the explicit layout then gives it room
        // so its first view holder exists.
        right.measure(0, 0);
        right.layout(0, 0, 1080, 1600);
        // Clicking the first subclass sets the form's type; in the seeded data this shows as
        // "兴趣-运动" with cid "11".
        right.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_sort).performClick();
    }

    @Test
    public void squareShowsCategoryTabsAndFindsGroups() {
        JSONObject room = new JSONObject();
        room.put("name", "跑步爱好者");
        // Type 5 with a communityType is the form the upgrade test expects a community room to
        // take, so the search can find this one.
        room.put("type", 5);
        room.put("communityType", "11");
        room.put("userId", me.getUserId());
        server.add("rooms", room);

        CommunitySquareActivity square = Robolectric.buildActivity(CommunitySquareActivity.class).setup().get();
        ViewPager pager = square.findViewById(R.id.tab1_vp);
        Screen.until(() -> pager.getAdapter() != null);
        // The square's tabs are built from the two server categories, in server order.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("兴趣", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("地区", pager.getAdapter().getPageTitle(1).toString());

        ((SearchTitleView) square.findViewById(R.id.search_view)).getEtView().setText("跑步");
        RecyclerView found = square.findViewById(R.id.rlv_list_seacher);
        Screen.until(() -> found.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(View.GONE, square.findViewById(R.id.ll_top).getVisibility());
    }

    @Test
    public void allCategoriesSwitchTheSquareTabAndSaveTheirOrder() {
        ActivityController<CommunitySquareActivity> sc = Robolectric.buildActivity(CommunitySquareActivity.class).setup();
        CommunitySquareActivity square = sc.get();
        ViewPager pager = square.findViewById(R.id.tab1_vp);
        Screen.until(() -> pager.getAdapter() != null);

        square.findViewById(R.id.iv_all_category).performClick();
        // Screen.started returns the Intent the square launched, which is reused to build the
        // categories screen.
        Intent open = Screen.started(square, AllCommunityCategoriesActivity.class);
        AllCommunityCategoriesActivity all = Robolectric.buildActivity(AllCommunityCategoriesActivity.class, open).setup().get();
        RecyclerView grid = all.findViewById(R.id.rcv_img);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // The grid is given a fixed size so its rows exist for the tap later on.
        grid.layout(0, 0, 1080, 1600);

        // edit mode, then confirm: the shown order goes to the server
        all.findViewById(R.id.ll_edit_the_order).performClick();
        Screen.settle();
        // Entering edit mode shows the confirm control.
        assertEquals(View.VISIBLE, all.findViewById(R.id.ll_confirm).getVisibility());
        ShadowToast.reset();
        all.findViewById(R.id.ll_confirm).performClick();
        // Confirming sends the shown order to the server, shows a toast and closes the screen.
        assertEquals("修改成功", Screen.toast());
        assertTrue(all.isFinishing());
        Screen.settle(1000); // the square reloads its tabs on the change; a pick made before that reply would be reset

        // a tap on a category (out of edit mode) selects it on the square
        AllCommunityCategoriesActivity again = Robolectric.buildActivity(AllCommunityCategoriesActivity.class, open).setup().get();
        RecyclerView grid2 = again.findViewById(R.id.rcv_img);
        grid2.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid2.layout(0, 0, 1080, 1600);
        // Position 1 is tapped through real touch events, out of edit mode, so it selects rather
        // than reorders.
        tap(grid2, grid2.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(again.isFinishing());
        // The square switches to tab 1 only after the categories screen closes, so this is polled.
        Screen.until(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void createCommunityRefusesSensitiveNameThenGoesOnToPickMembers() {
        JSONObject word = new JSONObject();
        word.put("word", "赌场");
        // The keyword goes into the server's sensitive word list, and the name below contains it.
        server.add("keywords", word);
        CreateCommunityActivity create = Robolectric.buildActivity(CreateCommunityActivity.class,
                new Intent(app, CreateCommunityActivity.class).putExtra("isUpDateGroup", true)).setup().get();
        Screen.settle();
        // The button stays disabled while name, description and type are empty.
        assertFalse(create.findViewById(R.id.btn_create_group).isEnabled());

        ((EditText) create.findViewById(R.id.et_group_name)).setText("城东赌场");
        ((EditText) create.findViewById(R.id.et_group_des)).setText("每周约跑");
        pickFirstType(create);
        // It turns enabled only once name, description and a subclass are all set.
        assertTrue(create.findViewById(R.id.btn_create_group).isEnabled());
        assertEquals("兴趣-运动", Screen.text(create, R.id.tv_content_type));

        ShadowToast.reset();
        create.findViewById(R.id.btn_create_group).performClick();
        assertEquals("粉丝群名称中含有敏感词汇，请重新填写！", Screen.toast());
        // The refused name keeps the form open with a toast.
        assertFalse(create.isFinishing());

        ((EditText) create.findViewById(R.id.et_group_name)).setText("城东跑团");
        // After the name changes, the form is given time to settle before the second click.
        Screen.settle(850);
        create.findViewById(R.id.btn_create_group).performClick();
        Intent pick = Screen.started(create, SelectContactsNewActivity.class);
        assertTrue(pick.getBooleanExtra("iscommunity", false));
        assertEquals("城东跑团", pick.getStringExtra("roomName"));
        assertEquals("每周约跑", pick.getStringExtra("roomDesc"));
        // The chosen subclass is passed on whole; its cid "11" is the one later written as
        // communityType.
        assertEquals("11", ((GroupSubclassList) pick.getSerializableExtra("groupType")).getCid());
        assertTrue(create.isFinishing());
    }

    @Test
    public void upgradeAGroupToACommunity() throws Exception {
        // The upgrade needs the XMPP host, so a plain socket connection checks it before any data
        // is seeded.
        try (java.net.Socket xmppUp = new java.net.Socket("127.0.0.1", 5222)) {
            assertTrue("XMPP host (scripts/xmpp-host.sh)", xmppUp.isConnected());
        }
        JSONObject room = new JSONObject();
        room.put("name", "夜跑群");
        room.put("type", 1);
        room.put("jid", "yepaoqun");
        room.put("userId", me.getUserId());
        String roomId = server.add("rooms", room).getString("id");
        JSONObject owner = new JSONObject();
        owner.put("roomId", roomId);
        owner.put("userId", me.getUserId());
        // A member row with role 1 is added for the user in the new room.
        owner.put("role", 1);
        server.add("members", owner);
        // The service is started the same way XmppHost.login starts it, then polled until
        // authenticated.
        ServiceController<CoreService> xmpp = Robolectric.buildService(CoreService.class,
                CoreService.getIntent(app, me.getUserId(), "123456", "社群达人")).create().startCommand(0, 1);
        try {
            Screen.until(() -> xmpp.get().isAuthenticated());
            UpdateCommunityActivity up = Robolectric.buildActivity(UpdateCommunityActivity.class,
                    new Intent(app, UpdateCommunityActivity.class).putExtra("roomName", "夜跑群").putExtra("roomJid", "yepaoqun")
                            .putExtra("roomId", roomId).putExtra("createId", me.getUserId()).putExtra("isRead", 1)
                            .putExtra("isUpDateGroup", true)).setup().get();
            // The name field is prefilled from the roomName extra.
            assertEquals("夜跑群", Screen.text(up, R.id.et_group_name));
            pickFirstType(up);
            // After a type is picked the button is still disabled, because the description is
            // empty.
            assertFalse(up.findViewById(R.id.btn_create_group).isEnabled());
            ((EditText) up.findViewById(R.id.et_group_des)).setText("每晚八点环湖");
            assertTrue(up.findViewById(R.id.btn_create_group).isEnabled());

            up.findViewById(R.id.btn_create_group).performClick();
            // The screen finishes only after the server replies, so it is polled.
            Screen.until(up::isFinishing);
            assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(up).getResultCode());
            JSONObject stored = server.collection("rooms").stream().filter(r -> roomId.equals(r.getString("id"))).findFirst().get();
            // The stored room changes from type 1 to 5, takes the picked subclass's cid as
            // communityType and stores the new description.
            assertEquals(5, stored.getIntValue("type"));
            assertEquals("11", stored.getString("communityType"));
            assertEquals("每晚八点环湖", stored.getString("desc"));
        } finally {
            // The service is destroyed even if a wait or assertion fails.
            xmpp.destroy();
        }
    }

    @Test
    public void combinationScreensOpenTheirFragments() {
        JSONObject room = new JSONObject();
        room.put("name", "读书会");
        room.put("type", 5);
        room.put("userId", me.getUserId());
        String roomId = server.add("rooms", room).getString("id");

        CombinationCommunityGroupActivity community = Robolectric.buildActivity(CombinationCommunityGroupActivity.class,
                new Intent(app, CombinationCommunityGroupActivity.class).putExtra("mRoomId", roomId).putExtra("mRoomName", "读书会")).setup().get();
        Screen.settle();
        // Each combination screen places its fragment in its own container once settled.
        assertNotNull(community.getSupportFragmentManager().findFragmentById(R.id.fragment));

        CommunitySelectGroupActivity select = Robolectric.buildActivity(CommunitySelectGroupActivity.class,
                new Intent(app, CommunitySelectGroupActivity.class).putExtra("roomId", roomId)).setup().get();
        Screen.settle();
        assertNotNull(select.getSupportFragmentManager().findFragmentById(R.id.fl_content));

        CombinationGroupActivity homing = Robolectric.buildActivity(CombinationGroupActivity.class,
                new Intent(app, CombinationGroupActivity.class).putExtra("mRoomId", roomId).putExtra("mRoomName", "读书会").putExtra("type", 2)).setup().get();
        Screen.settle();
        // With type extra 2 the screen's title is "群回位".
        assertEquals("群回位", ((com.hjq.bar.TitleBar) homing.findViewById(R.id.tbTitle)).getTitle().toString());
        List<androidx.fragment.app.Fragment> shown = homing.getSupportFragmentManager().getFragments();
        // The fragment added last, at the end of getFragments, is the one checked.
        assertEquals("GroupHomingFragment", shown.get(shown.size() - 1).getClass().getSimpleName());
    }
}
