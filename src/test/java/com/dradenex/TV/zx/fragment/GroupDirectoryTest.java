/*
 * Robolectric tests for two group lists backed by RVSquareRightAdapter. One is the paged list of
 * official groups, with search and buttons to open and create a group. The other is the community
 * square, where tapping a sub-category on the left fills the right list with that sub-category's
 * groups. Rooms are seeded with the room helper against a local AppServer that setUp starts and
 * tearDown stops, and the names helper reads the shown names back.
 */
package com.dradenex.TV.zx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.ContainerActivity;
import com.dradenex.TV.zx.activity.official.CreateOfficialActivity;
import com.dradenex.TV.zx.activity.official.OfficialTotalActivity;
import com.dradenex.TV.zx.adapter.RVSquareRightAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** All official groups, community groups by sub-category. */
@RunWith(RobolectricTestRunner.class)
public class GroupDirectoryTest {
    private Application app;
    private AppServer server;
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Screen.start(app);
        me = server.signIn(app, "13900018401", "123456", "访客").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns an empty list until the adapter is an RVSquareRightAdapter, so a poll made before
     * the list is set up reads no names.
     */
    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        if (rv.getAdapter() instanceof RVSquareRightAdapter) {
            for (MucRoom r : ((RVSquareRightAdapter) rv.getAdapter()).getData()) out.add(r.getName());
        }
        return out;
    }

    /**
     * Builds a room owned by the signed-in user, with a jid taken from the name's hash and a
     * watchTime one hour ahead in seconds. The extra pairs are merged last, so they can add or
     * override fields such as communityType.
     */
    private JSONObject room(String name, int type, Object... kv) {
        JSONObject o = Screen.obj("userId", me, "name", name, "jid", "j" + Math.abs(name.hashCode()), "type", type,
                "watchTime", System.currentTimeMillis() / 1000 + 3600);
        o.putAll(Screen.obj(kv));
        return server.add("rooms", o);
    }

    @Test
    public void officialGroupsPageOnLoadMoreSearchAndOpen() {
        // %02d gives 官方群01 to 官方群25, so a search for 官方群07 matches just one of them.
        for (int i = 1; i <= 25; i++) room(String.format("官方群%02d", i), 2);
        room("普通群", 1);
        ContainerActivity a = Screen.container(OfficalGroupFragment.class, new Bundle());
        RecyclerView rv = a.findViewById(R.id.rl_content);
        // The first page holds 20 of the 25 type 2 rooms, and the type 1 room does not appear in
        // this list.
        assertTrue(Screen.until(() -> names(rv).size() == 20));

        // load-more adds the next page to the list instead of replacing it
        ((SmartRefreshLayout) a.findViewById(R.id.srt_list)).autoLoadMore();
        // 20 + 5 = 25, and since both ends are present the second page was added to the first.
        assertTrue(Screen.until(() -> names(rv).size() == 25));
        assertTrue(names(rv).contains("官方群01") && names(rv).contains("官方群25"));

        ((EditText) a.findViewById(R.id.et_group_key)).setText("官方群07");
        assertTrue(Screen.until(() -> names(rv).size() == 1 && names(rv).get(0).equals("官方群07")));
        Screen.row(rv, 0).findViewById(R.id.content).performClick();
        Intent open = Screen.started(a);
        assertEquals(OfficialTotalActivity.class.getName(), open.getComponent().getClassName());

        a.findViewById(R.id.iv_title_right_add).performClick();
        assertEquals(CreateOfficialActivity.class.getName(), Screen.started(a).getComponent().getClassName());
    }

    @Test
    public void communitySquareShowsTheGroupsOfTheTappedSubCategory() {
        room("摄影爱好者", 1, "communityType", "11");
        room("跑步俱乐部", 1, "communityType", "12");
        Bundle args = new Bundle();
        args.putString("id", "k1");
        // Sub-categories arrive as a JSON string argument, and their cids 11 and 12 match the
        // communityType of the two seeded rooms.
        args.putString("subClassifiesStr", JSON.toJSONString(JSON.parseArray(
                "[{\"cid\":\"11\",\"cname\":\"摄影\"},{\"cid\":\"12\",\"cname\":\"运动\"}]")));
        ContainerActivity a = Screen.container(CommunitySquareFragment.class, args);
        RecyclerView right = a.findViewById(R.id.rv_content);
        // Before any tap, the list shows the first sub-category, cid 11.
        assertTrue(Screen.until(() -> names(right).equals(java.util.Collections.singletonList("摄影爱好者"))));
        RecyclerView left = a.findViewById(R.id.rv_sort);
        assertTrue(Screen.until(() -> Screen.row(left, 1) != null));
        assertTrue(Screen.shows(left, "运动"));
        // Row 1 is 运动, so the right list switches to the cid 12 group.
        Screen.row(left, 1).performClick();
        assertTrue(Screen.until(() -> names(right).equals(java.util.Collections.singletonList("跑步俱乐部"))));
    }
}
