package com.dradenex.TV.area19;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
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
import com.dradenex.TV.zx.activity.official.GroupHierarchyActivity;
import com.dradenex.TV.zx.activity.official.GroupHierarchySeacherActivity;
import com.dradenex.TV.zx.activity.official.GroupHierarchySynchronizationActivity;
import com.dradenex.TV.zx.activity.official.OfficialTotalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 9, 10, 21–23 and 72: official accounts, their home page and their group hierarchy. */
@RunWith(RobolectricTestRunner.class)
public class OfficialTest {
    private Application app;
    private AppServer server;
    private User me;
    private JSONObject official, main, branch;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        me = server.signIn(app, "13900001901", "123456", "官群主");
        official = room("星河科技", 2, null, null);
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
        r.put("jid", "jid" + Math.abs(name.hashCode()));
        r.put("userId", me.getUserId());
        r.put("watchTime", System.currentTimeMillis() / 1000 + 3600);
        if (parentId != null) r.put("parentId", parentId);
        if (inside != null) r.put("inside", inside);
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
        room("蓝海传媒", 2, null, null);
        AllOfficialActivity screen = Robolectric.buildActivity(AllOfficialActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rl_content);
        A19.until(() -> list.getAdapter().getItemCount() == 2);

        ((SearchTitleView) screen.findViewById(R.id.search_view)).getEtView().setText("星河");
        A19.until(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertNotNull(A19.withText(list, "星河科技"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        Intent home = A19.started(screen, OfficialTotalActivity.class);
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
        server.add("notices", notice);

        OfficialTotalActivity home = Robolectric.buildActivity(OfficialTotalActivity.class,
                new Intent(app, OfficialTotalActivity.class).putExtra("roomId", official.getString("id"))).setup().get();
        A19.until(() -> "星河科技".equals(A19.text(home, R.id.tv_name)));
        assertEquals("总群员：3人", A19.text(home, R.id.tv_number));
        assertEquals("年会通知", A19.text(home, R.id.tv_title));
        assertEquals("周五晚七点", A19.text(home, R.id.tv_cns));
        assertEquals(View.VISIBLE, home.findViewById(R.id.edit_group_name_iv).getVisibility());

        home.findViewById(R.id.tv_del).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除企业已发布?", ((TextView) confirm.findViewById(R.id.des_tv)).getText().toString());
        confirm.findViewById(R.id.right_tv).performClick();
        A19.until(() -> home.findViewById(R.id.tv_empt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.tv_title).getVisibility());

        home.findViewById(R.id.tv_fz).performClick();
        Intent level = A19.started(home, GroupHierarchySeacherActivity.class);
        assertEquals(2, level.getIntExtra("groupType", 0));
        assertEquals("星河科技", level.getStringExtra("name"));
    }

    @Test
    public void hierarchyTreeCountsGroupsAndOpensOne() {
        GroupHierarchyActivity tree = Robolectric.buildActivity(GroupHierarchyActivity.class,
                new Intent(app, GroupHierarchyActivity.class).putExtra("roomId", official.getString("id"))
                        .putExtra("index", 0)).setup().get();
        A19.until(() -> "群层级(3)".equals(A19.text(tree, R.id.tv_title_center)));
        View container = tree.findViewById(R.id.container);
        A19.until(() -> A19.withText(container, "星河一号主群") != null);

        A19.withText(container, "星河一号主群").performClick();
        Intent chat = A19.started(tree, MucChatActivity.class);
        assertEquals(main.getString("jid"), chat.getStringExtra("userId"));
        assertTrue(chat.getBooleanExtra("isGroupChat", false));
    }

    @Test
    public void oneLevelListsItsGroupsAndTheSearchBoxOpens() {
        GroupHierarchySeacherActivity level = Robolectric.buildActivity(GroupHierarchySeacherActivity.class,
                new Intent(app, GroupHierarchySeacherActivity.class).putExtra("roomId", official.getString("id"))
                        .putExtra("groupType", 2).putExtra("name", "星河科技")).setup().get();
        A19.until(() -> (level.getString(R.string.branch_group) + "(1)").equals(A19.text(level, R.id.tv_title_center)));
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) level.findViewById(R.id.mPullToRefreshListView)).getRefreshableView();
        A19.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());

        assertEquals(View.GONE, level.findViewById(R.id.et_group_key).getVisibility());
        level.findViewById(R.id.iv_title_right).performClick();
        assertEquals(View.VISIBLE, level.findViewById(R.id.et_group_key).getVisibility());
    }

    @Test
    public void syncForwardPublishesToTheChosenGroups() {
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", main.getString("id"));
        map.put("parentId", official.getString("id"));
        map.put("title", "季度报告");
        map.put("text", "请查收");
        GroupHierarchySynchronizationActivity sync = Robolectric.buildActivity(GroupHierarchySynchronizationActivity.class,
                new Intent(app, GroupHierarchySynchronizationActivity.class).putExtra("map", map).putExtra("type", "1")).setup().get();
        assertEquals("同步转发", A19.text(sync, R.id.tv_title_center));
        View container = sync.findViewById(R.id.container);
        A19.until(() -> A19.withText(container, "星河华东分群") != null);

        sync.findViewById(R.id.iv_title_right).performClick();
        sync.findViewById(R.id.btn_ok).performClick();
        A19.until(sync::isFinishing);
        List<JSONObject> notices = server.collection("notices");
        assertTrue(notices.stream().anyMatch(n -> main.getString("id").equals(n.getString("roomId")) && "季度报告".equals(n.getString("title"))));
        assertTrue(notices.stream().anyMatch(n -> branch.getString("id").equals(n.getString("roomId"))));
        assertFalse(notices.stream().anyMatch(n -> official.getString("id").equals(n.getString("roomId"))));
    }
}
