/*
 * Robolectric tests cover official accounts: the list and its search, the home page with totals
 * and news, the group hierarchy tree and one level of it, forwarding a notice to chosen groups,
 * the application form with a licence picture, and the sub-group form. setUp starts an in-process
 * AppServer, signs in an owner, and builds three rooms chained by parentId: an official room of
 * type 2, a main group of type 11 under it, and a branch of type 12 under the main group. Each
 * room gets a role-1 membership for the signed-in user. Tests act on views and check either what
 * the screens show, the intents they start, or the server's "notices" and "approvals" collections.
 */
package com.dradenex.TV.zx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.view.SearchTitleView;
import com.dradenex.TV.zx.activity.official.AllOfficialActivity;
import com.dradenex.TV.zx.activity.official.CreateOfficialActivity;
import com.dradenex.TV.zx.activity.official.CreateOfficialMainActivity;
import com.dradenex.TV.zx.activity.official.GroupHierarchyActivity;
import com.dradenex.TV.zx.activity.official.GroupHierarchySeacherActivity;
import com.dradenex.TV.zx.activity.official.GroupHierarchySynchronizationActivity;
import com.dradenex.TV.zx.activity.official.OfficialTotalActivity;
import com.dradenex.TV.zx.activity.room.SelectContactsNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Official accounts, their home page and their group hierarchy. */
@RunWith(RobolectricTestRunner.class)
public class OfficialTest {
    /**
     * All five fields are rebuilt in every setUp, so each test starts from the same three rooms.
     */
    private Application app;
    private AppServer server;
    private User me;
    private JSONObject official, main, branch;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        // Signing in must come before the rooms are built, because room() reads me for the owner
        // and the membership.
        me = server.signIn(app, "13900001901", "123456", "官群主");
        official = room("星河科技", 2, null, null);
        // The order matters: main needs the official's id as its parent, and branch needs main's
        // id.
        main = room("星河一号主群", 11, official.getString("id"), "0");
        branch = room("星河华东分群", 12, main.getString("id"), "0");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A room owned by me, open for watching. */
    private JSONObject room(String name, int type, String parentId, String inside) {
        JSONObject r = new JSONObject();
        r.put("name", name);
        r.put("type", type);
        // The jid is derived from the name's hash, made non-negative, so the three differently
        // named rooms get distinct jids.
        r.put("jid", "jid" + Math.abs(name.hashCode()));
        r.put("userId", me.getUserId());
        // watchTime is set in seconds, one hour past the current time.
        r.put("watchTime", System.currentTimeMillis() / 1000 + 3600);
        if (parentId != null) r.put("parentId", parentId);
        if (inside != null) r.put("inside", inside);
        // The record returned by add is kept because it carries the generated id that the
        // membership row and the tests use.
        r = server.add("rooms", r);
        JSONObject m = new JSONObject();
        m.put("roomId", r.getString("id"));
        m.put("userId", me.getUserId());
        m.put("role", 1);
        server.add("members", m);
        return r;
    }

    @Test
    public void allOfficialAccountsListAndSearch() {
        // A second official room makes the unfiltered list hold two entries, so the search below
        // has something to exclude.
        room("蓝海传媒", 2, null, null);
        AllOfficialActivity screen = Robolectric.buildActivity(AllOfficialActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rl_content);
        Screen.until(() -> list.getAdapter().getItemCount() == 2);

        ((SearchTitleView) screen.findViewById(R.id.search_view)).getEtView().setText("星河");
        Screen.until(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertNotNull(Screen.withText(list, "星河科技"));

        // Tapping the row's content opens the official home with the room id and an "isWg" flag
        // set to true.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        Intent home = Screen.started(screen, OfficialTotalActivity.class);
        assertEquals(official.getString("id"), home.getStringExtra("roomId"));
        assertTrue(home.getBooleanExtra("isWg", false));
    }

    @Test
    public void officialHomeShowsTotalsAndNewsAndDeletesTheNews() {
        JSONObject notice = new JSONObject();
        notice.put("roomId", official.getString("id"));
        notice.put("userId", me.getUserId());
        notice.put("title", "年会通知");
        notice.put("text", "周五晚七点");
        // The notice is stored on the official room before the home page loads, so it appears as
        // the page's news.
        server.add("notices", notice);

        OfficialTotalActivity home = Robolectric.buildActivity(OfficialTotalActivity.class,
                new Intent(app, OfficialTotalActivity.class).putExtra("roomId", official.getString("id"))).setup().get();
        Screen.until(() -> "星河科技".equals(Screen.text(home, R.id.tv_name)));
        // The three rooms each hold one membership of the signed-in user, and the home page shows
        // a total of three.
        assertEquals("总群员：3人", Screen.text(home, R.id.tv_number));
        assertEquals("年会通知", Screen.text(home, R.id.tv_title));
        assertEquals("周五晚七点", Screen.text(home, R.id.tv_cns));
        // The edit icon appears asynchronously for the owner, so the test waits for it before
        // acting.
        Screen.until(() -> home.findViewById(R.id.edit_group_name_iv).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.tv_del).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除企业已发布?", ((TextView) confirm.findViewById(R.id.des_tv)).getText().toString());
        // The dialog's right button confirms; afterwards the empty view shows and the news title
        // is hidden.
        confirm.findViewById(R.id.right_tv).performClick();
        Screen.until(() -> home.findViewById(R.id.tv_empt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.tv_title).getVisibility());

        home.findViewById(R.id.tv_fz).performClick();
        // The level button opens the level screen with groupType 2 and the official's name.
        Intent level = Screen.started(home, GroupHierarchySeacherActivity.class);
        assertEquals(2, level.getIntExtra("groupType", 0));
        assertEquals("星河科技", level.getStringExtra("name"));
    }

    @Test
    public void hierarchyTreeCountsGroupsAndOpensOne() {
        // With index 0 and the official id, the tree's title counts all three rooms.
        GroupHierarchyActivity tree = Robolectric.buildActivity(GroupHierarchyActivity.class,
                new Intent(app, GroupHierarchyActivity.class).putExtra("roomId", official.getString("id"))
                        .putExtra("index", 0)).setup().get();
        Screen.until(() -> "群层级(3)".equals(Screen.text(tree, R.id.tv_title_center)));
        View container = tree.findViewById(R.id.container);
        Screen.until(() -> Screen.withText(container, "星河一号主群") != null);

        // Tapping a group in the tree opens a group chat, and that chat's userId extra is the
        // room's jid rather than its id.
        Screen.withText(container, "星河一号主群").performClick();
        Intent chat = Screen.started(tree, MucChatActivity.class);
        assertEquals(main.getString("jid"), chat.getStringExtra("userId"));
        assertTrue(chat.getBooleanExtra("isGroupChat", false));
    }

    @Test
    public void oneLevelListsItsGroupsAndTheSearchBoxOpens() {
        GroupHierarchySeacherActivity level = Robolectric.buildActivity(GroupHierarchySeacherActivity.class,
                new Intent(app, GroupHierarchySeacherActivity.class).putExtra("roomId", official.getString("id"))
                        .putExtra("groupType", 2).putExtra("name", "星河科技")).setup().get();
        // For groupType 2 under the official, the title shows the branch-group label with a count
        // of one.
        Screen.until(() -> (level.getString(R.string.branch_group) + "(1)").equals(Screen.text(level, R.id.tv_title_center)));
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) level.findViewById(R.id.mPullToRefreshListView)).getRefreshableView();
        // The list counts as loaded only when it has entries beyond its header and footer.
        Screen.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());

        // The search box stays hidden until the title's right icon is tapped.
        assertEquals(View.GONE, level.findViewById(R.id.et_group_key).getVisibility());
        level.findViewById(R.id.iv_title_right).performClick();
        assertEquals(View.VISIBLE, level.findViewById(R.id.et_group_key).getVisibility());
    }

    @Test
    public void syncForwardPublishesToTheChosenGroups() {
        // The map carries the notice's room, parent, title and text, and it is passed with type
        // "1".
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", main.getString("id"));
        map.put("parentId", official.getString("id"));
        map.put("title", "季度报告");
        map.put("text", "请查收");
        GroupHierarchySynchronizationActivity sync = Robolectric.buildActivity(GroupHierarchySynchronizationActivity.class,
                new Intent(app, GroupHierarchySynchronizationActivity.class).putExtra("map", map).putExtra("type", "1")).setup().get();
        assertEquals("同步转发", Screen.text(sync, R.id.tv_title_center));
        View container = sync.findViewById(R.id.container);
        // The wait ends once the branch appears in the tree, so the actions below run on a loaded
        // tree.
        Screen.until(() -> Screen.withText(container, "星河华东分群") != null);

        sync.findViewById(R.id.iv_title_right).performClick();
        sync.findViewById(R.id.btn_ok).performClick();
        // After the title's right action and OK, the screen finishes, and notices then exist for
        // the main group and the branch but none for the official room.
        Screen.until(sync::isFinishing);
        List<JSONObject> notices = server.collection("notices");
        assertTrue(notices.stream().anyMatch(n -> main.getString("id").equals(n.getString("roomId")) && "季度报告".equals(n.getString("title"))));
        assertTrue(notices.stream().anyMatch(n -> branch.getString("id").equals(n.getString("roomId"))));
        assertFalse(notices.stream().anyMatch(n -> official.getString("id").equals(n.getString("roomId"))));
    }

    @Test
    public void applyForAnOfficialAccountWithALicencePicture() throws IOException {
        AllOfficialActivity all = Robolectric.buildActivity(AllOfficialActivity.class).setup().get();
        all.findViewById(R.id.iv_title_right_add).performClick();
        CreateOfficialActivity apply = Robolectric.buildActivity(CreateOfficialActivity.class,
                Screen.started(all, CreateOfficialActivity.class)).setup().get();
        // The terms text loads asynchronously, and the form is filled only after it shows.
        Screen.until(() -> Screen.text(apply, R.id.tv_cns).contains("公众号认证须知"));
        ((EditText) apply.findViewById(R.id.et_title)).setText("星河传媒");
        apply.findViewById(R.id.protocol_cb).performClick();
        // A title and a ticked agreement are not enough: the button stays disabled without a
        // licence picture.
        assertFalse(apply.findViewById(R.id.btn_create_group).isEnabled());

        // the licence from the album: a pick that returns nothing is refused, a picture is uploaded
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        apply.findViewById(R.id.fl_add_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture).performClick();
        Intent pick = shadowOf(apply).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ShadowToast.reset();
        // A result with no data intent makes the screen show the album-failure toast.
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("从相册选取图片失败", Screen.toast());

        // An 8 by 8 PNG written to the cache directory serves as the picked licence and is
        // returned as a file URI.
        File licence = new File(app.getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(licence)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));
        // The button enables only after the picture has been handled, which the wait covers.
        Screen.until(() -> apply.findViewById(R.id.btn_create_group).isEnabled());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.fl_img_content).getVisibility());

        apply.findViewById(R.id.btn_create_group).performClick();
        Screen.until(() -> !server.collection("approvals").isEmpty());
        JSONObject stored = server.collection("approvals").get(0);
        assertEquals("星河传媒", stored.getString("companyName"));
        // The stored application's businessPicture holds a URL, so the server saw an uploaded
        // address rather than a local path.
        assertTrue(stored.getString("businessPicture").contains("http"));
        Screen.until(() -> ShadowDialog.getLatestDialog() instanceof com.dradenex.TV.zx.dialog.CreateOfficalResultDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("申请成功", ((TextView) result.findViewById(R.id.title)).getText().toString());
        result.findViewById(R.id.iv_close).performClick();
        // Closing the result dialog also finishes the form.
        assertTrue(apply.isFinishing());
    }

    @Test
    public void reUploadFormOpensForAnApplicationSentWithoutDescription() {
        // the apply form leaves out an empty description, so the returned application has none
        Intent edit = new Intent(app, CreateOfficialActivity.class).putExtra("isEdit", true).putExtra("json",
                "{\"approveId\":\"1\",\"companyName\":\"星河传媒\",\"businessPicture\":[\"" + server.baseUrl() + "res/licence.png\"]}");
        CreateOfficialActivity form = Robolectric.buildActivity(CreateOfficialActivity.class, edit).setup().get();
        assertEquals("星河传媒", Screen.text(form, R.id.et_title));
        // With no description in the JSON, the description field is expected to read "0".
        assertEquals("0", Screen.text(form, R.id.input_des));
    }

    @Test
    public void subGroupFormHandsItsParentOnToMemberPicking() {
        // The form receives a parent, the official id and type 2, and it shows the parent's name
        // once loaded.
        CreateOfficialMainActivity form = Robolectric.buildActivity(CreateOfficialMainActivity.class,
                new Intent(app, CreateOfficialMainActivity.class).putExtra("parentId", official.getString("id"))
                        .putExtra("parentName", "星河科技").putExtra("officialGroupId", official.getString("id"))
                        .putExtra("type", 2)).setup().get();
        Screen.until(() -> "星河科技".equals(Screen.text(form, R.id.tv_parent_name)));
        assertEquals("创建主群", Screen.text(form, R.id.btn_create_group));
        // The button reads as the main-group label and stays disabled until a name is entered.
        assertFalse(form.findViewById(R.id.btn_create_group).isEnabled());

        ((EditText) form.findViewById(R.id.et_group_des)).setText("星河二号主群");
        form.findViewById(R.id.rb_outer).performClick();
        // The pause lets the screen react to the name and the outer option before the button is
        // tapped.
        Screen.settle(850);
        form.findViewById(R.id.btn_create_group).performClick();
        Intent pick = Screen.started(form, SelectContactsNewActivity.class);
        // The iscommunity extra is read with true as its default, so seeing false proves the form
        // set it explicitly.
        assertFalse(pick.getBooleanExtra("iscommunity", true));
        assertEquals("星河二号主群", pick.getStringExtra("roomName"));
        assertEquals(official.getString("id"), pick.getStringExtra("parentId"));
        // Choosing the outer option hands inside 1 on to member picking, and the form finishes
        // after starting the picker.
        assertEquals(1, pick.getIntExtra("inside", 0));
        assertTrue(form.isFinishing());
    }
}
