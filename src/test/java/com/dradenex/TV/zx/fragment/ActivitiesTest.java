/*
 * Robolectric tests for the activity list screen, run against a local AppServer that setUp starts
 * and tearDown stops. setUp signs in one organiser and seeds two activities: one with charge "1"
 * in 杭州, and one with charge "0" and a price in 北京. The tests read the shown titles back through
 * the adapter of the nested FreeActiveListFragment, and most checks poll with Screen.until because
 * the lists load after the fragment starts.
 */
package com.dradenex.TV.zx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.ContainerActivity;
import com.dradenex.TV.ui.tool.SelectAreaTwoActivity;
import com.dradenex.TV.zx.adapter.ActiveListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The activity list tab (all / free / paid, city, search). */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    private Application app;
    private AppServer server;
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Screen.start(app);
        me = server.signIn(app, "13900018001", "123456", "组织者").getUserId();
        // Both activities end one day (86400000 ms) after setup; the tests expect this charge "1"
        // entry under the free tab and as the only Hangzhou match.
        server.add("activities", Screen.obj("userId", me, "title", "读书分享会", "charge", "1", "address", "杭州市西湖区",
                "endTime", System.currentTimeMillis() + 86400000L, "isPublic", 0));
        // The charge "0" entry with money "20" is the one the tests expect under the paid tab.
        server.add("activities", Screen.obj("userId", me, "title", "围棋大赛", "charge", "0", "money", "20", "address", "北京市海淀区",
                "endTime", System.currentTimeMillis() + 86400000L, "isPublic", 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns an empty list while the free-list fragment is missing, detached or has no view yet,
     * so a poll can call it before the list exists; after that it gives titles in adapter order.
     */
    private static List<String> titles(ContainerActivity a) {
        List<String> out = new ArrayList<>();
        FreeActiveListFragment list = Screen.fragment(a, FreeActiveListFragment.class);
        if (list == null || !list.isAdded() || list.getView() == null) return out;
        RecyclerView rv = list.getView().findViewById(R.id.rv_content);
        for (ActivityList item : ((ActiveListAdapter) rv.getAdapter()).getData()) out.add(item.getTitle());
        return out;
    }

    private ContainerActivity open() {
        return open(false);
    }

    /**
     * Every test passes an empty roomId and isAddress true; only the watcher search test sets
     * isWg.
     */
    private ContainerActivity open(boolean isWg) {
        Bundle args = new Bundle();
        args.putString("roomId", "");
        args.putBoolean("isAddress", true);
        args.putBoolean("isWg", isWg);
        return Screen.container(ActiveListFragment.class, args);
    }

    @Test
    public void listsAllThenFreeThenPaidAndTheSameTabTwiceKeepsItsList() {
        ContainerActivity a = open();
        // The default tab shows both activities, and the city label starts at 全国.
        assertTrue(Screen.until(() -> titles(a).size() == 2));
        assertTrue(Screen.shows(a.getWindow().getDecorView(), "全国"));

        a.findViewById(R.id.tv_free).performClick();
        assertTrue(Screen.until(() -> titles(a).equals(java.util.Collections.singletonList("读书分享会"))));
        // tapping the tab that is shown again keeps its list (it used to remove it)
        a.findViewById(R.id.tv_free).performClick();
        // The condition never holds, so this call only spends its wait and gives the second tap
        // time to act before the list is compared.
        Screen.until(() -> false);
        assertEquals(java.util.Collections.singletonList("读书分享会"), titles(a));

        a.findViewById(R.id.tv_paid).performClick();
        assertTrue(Screen.until(() -> titles(a).equals(java.util.Collections.singletonList("围棋大赛"))));
    }

    @Test
    public void pickedCityFiltersTheList() {
        ContainerActivity a = open();
        assertTrue(Screen.until(() -> titles(a).size() == 2));
        a.findViewById(R.id.tv_location_address).performClick();
        Intent pick = Screen.started(a);
        assertEquals(SelectAreaTwoActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(3, pick.getIntExtra("area_deep", 0));

        // the city picker: province, then city
        Activity picker = Robolectric.buildActivity(SelectAreaTwoActivity.class, pick).setup().get();
        ListView lv = picker.findViewById(R.id.lv_area);
        // Rows are found by their text. After the province is picked the same list shows cities,
        // and picking the city finishes the picker.
        lv.performItemClick(null, names(lv).indexOf("浙江省"), 0);
        lv.performItemClick(null, names(lv).indexOf("杭州市"), 0);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("杭州市", result.getStringExtra("city_name"));

        // The result goes back with the intent that launched the picker. The list then keeps only
        // the Hangzhou activity, and the label drops the 省 and 市 suffixes.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
        assertTrue(Screen.until(() -> titles(a).equals(java.util.Collections.singletonList("读书分享会"))));
        assertTrue(Screen.shows(a.getWindow().getDecorView(), "浙江 · 杭州"));
    }

    @Test
    public void watcherSearchWithNoMatchEmptiesTheList() {
        ContainerActivity a = open(true);
        assertTrue(Screen.until(() -> titles(a).size() == 2));
        // The right title icon opens the search box, and a keyword that matches no title leaves
        // the list empty.
        a.findViewById(R.id.iv_title_right).performClick();
        Screen.type(a.getWindow().getDecorView(), R.id.et_group_key, "没有这个活动");
        assertTrue(Screen.until(() -> titles(a).isEmpty()));
    }

    @Test
    public void paidListSearchSendsTheKeyword() {
        // A third paid activity makes two paid entries, so the keyword filter has to cut the count
        // from 2 to 1.
        server.add("activities", Screen.obj("userId", me, "title", "象棋大赛", "charge", "0", "money", "10", "address", "北京市海淀区",
                "endTime", System.currentTimeMillis() + 86400000L, "isPublic", 0));
        Bundle args = new Bundle();
        args.putString("roomId", "");
        ContainerActivity a = Screen.container(PaidActiveListFragment.class, args);
        // The view is fetched once, straight after the container starts, so the fragment must
        // already have created it by then.
        RecyclerView rv = Screen.fragment(a, PaidActiveListFragment.class).getView().findViewById(R.id.rv_content);
        assertTrue(Screen.until(() -> rv.getAdapter().getItemCount() == 2));
        com.dradenex.TV.zx.bean.EventActivity search = new com.dradenex.TV.zx.bean.EventActivity();
        search.setKeyWord("围棋");
        // The keyword reaches the paid list through the default EventBus, not through any view.
        de.greenrobot.event.EventBus.getDefault().post(search);
        assertTrue(Screen.until(() -> rv.getAdapter().getItemCount() == 1));
        assertEquals("围棋大赛", ((ActiveListAdapter) rv.getAdapter()).getData().get(0).getTitle());
    }

    /**
     * Text of each adapter item by position, so a row can be clicked by its name.
     */
    private static List<String> names(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(String.valueOf(lv.getAdapter().getItem(i)));
        return out;
    }
}
