/*
 * Robolectric test of the community home list, whose first row holds a Banner fed from the
 * server's "banners" collection and whose later rows show the official-group and community
 * sections. The helpers dig the Banner out of row 0 and read how many real pages it has. The test
 * then empties the collection and fetches again to check that an empty reply leaves the earlier
 * banners shown.
 */
package com.dradenex.TV.zx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.ContainerActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Community home: banner from the server, official-group and community sections. */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeTest {
    private Application app;
    private AppServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Screen.start(app);
        server.signIn(app, "13900018801", "123456", "社员");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int banners(RecyclerView rv) {
        View row = Screen.row(rv, 0);
        Banner b = row == null ? null : find(row);
        // Returns -1 when row 0, the Banner in it or its adapter is missing, so a banner list
        // still loading is told apart from a loaded count.
        return b == null || b.getAdapter() == null ? -1 : b.getAdapter().getRealCount();
    }

    /**
     * Depth-first search of the view tree that returns the first Banner in child order, or null if
     * there is none.
     */
    private static Banner find(View v) {
        if (v instanceof Banner) return (Banner) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Banner b = find(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void bannerAndSectionsShowAndAnEmptyReplyKeepsTheBanner() {
        server.add("banners", Screen.obj("type", 1, "name", "社群活动", "url", "http://127.0.0.1/u/b1.jpg"));
        server.add("banners", Screen.obj("type", 1, "name", "新群推荐", "url", "http://127.0.0.1/u/b2.jpg"));
        server.add("banners", Screen.obj("type", 2, "name", "别处的", "url", "http://127.0.0.1/u/b3.jpg"));
        ContainerActivity a = Screen.container(CommunityListFragment.class, new Bundle());
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // Of the three banners only the two with type 1 are expected, so the type 2 one is left
        // out.
        assertTrue(Screen.until(() -> banners(rv) == 2));
        assertTrue(Screen.shows(rv, "官群"));
        assertTrue(Screen.shows(rv, "社群"));

        server.collection("banners").clear();
        Screen.fragment(a, CommunityListFragment.class).getAdvert();
        Screen.pause();
        // The second fetch gets an empty list, and the count has to stay at 2 instead of dropping.
        assertEquals(2, banners(rv));
    }
}
