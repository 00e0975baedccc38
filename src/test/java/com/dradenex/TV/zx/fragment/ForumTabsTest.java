/*
 * Robolectric test of the forum screen. Posts are seeded per plate, NewBBSFragment builds its
 * category tabs from the server, and tapping a tab turns its ViewPager to a BBSFragment page for
 * that plate. The page helper finds that child fragment by its "id" argument, so the test can
 * check which posts each page lists.
 */
package com.dradenex.TV.zx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.dradenex.TV.R;
import com.dradenex.TV.fragment.BBSFragment;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.ContainerActivity;
import com.dradenex.TV.ui.trill.DragBBSTypeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Forum: category tabs from the server, a tapped category shows its posts, the category screen. */
@RunWith(RobolectricTestRunner.class)
public class ForumTabsTest {
    private Application app;
    private AppServer server;
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Screen.start(app);
        me = server.signIn(app, "13900019001", "123456", "版主").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Adds a post whose only content block is text equal to its title. The title is pasted into
     * JSON text as it is, so it must not contain quotes or backslashes.
     */
    private void post(String plate, String title) {
        server.add("bbs", Screen.obj("userId", me, "plate", plate, "title", title, "coverSetting", "1",
                "contents", JSON.parseArray("[{\"id\":1,\"type\":1,\"content\":\"" + title + "\"}]")));
    }

    @Test
    public void categoryTabsShowTheirPostsAndOpenTheCategoryScreen() {
        // the server's categories: 推荐 (t_id 0), 全部, 资讯 are not category tabs; 商机 (3) and 生活 (4) are
        post("3", "招合伙人");
        post("4", "周末骑行");
        ContainerActivity a = Screen.container(NewBBSFragment.class, new Bundle());
        RecyclerView tabs = a.findViewById(R.id.rv_tab);
        assertTrue(Screen.until(() -> Screen.row(tabs, 1) != null));
        // Only the two category tabs appear, and row 1 is 生活, plate 4.
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertTrue(Screen.shows(tabs, "商机") && Screen.shows(tabs, "生活"));

        Screen.row(tabs, 1).findViewById(R.id.tab_bbs).performClick();
        ViewPager vp = a.findViewById(R.id.tab1_vp);
        // Picking a tab shows the pager, hides fl_layout and moves to page 1, the tab's own
        // position.
        assertEquals(View.VISIBLE, vp.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fl_layout).getVisibility());
        assertEquals(1, vp.getCurrentItem());
        assertTrue(Screen.until(() -> page(a, "4") != null && Screen.shows(page(a, "4"), "周末骑行")));
        // A plate page lists only posts of its own plate, so the plate 3 post stays out.
        assertFalse(Screen.shows(page(a, "4"), "招合伙人"));

        Screen.pause();
        a.findViewById(R.id.iv_all_category).performClick();
        Intent open = Screen.started(a);
        assertEquals(DragBBSTypeActivity.class.getName(), open.getComponent().getClassName());
        // The category screen gets all five server categories in TypeData, not only the two tabs.
        assertEquals(5, ((List<?>) open.getSerializableExtra("TypeData")).size());
    }

    /** The view of the category page whose plate is t_id. */
    private static View page(ContainerActivity a, String tId) {
        NewBBSFragment host = Screen.fragment(a, NewBBSFragment.class);
        for (androidx.fragment.app.Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof BBSFragment && f.getArguments() != null && tId.equals(f.getArguments().getString("id"))) {
                return f.getView();
            }
        }
        return null;
    }
}
