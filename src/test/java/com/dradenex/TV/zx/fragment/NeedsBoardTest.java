/*
 * Drives the supply-and-demand board in a container activity against an in-process AppServer. The
 * server is seeded with three entries from another user: two offers and one need, across two
 * cities. The test switches between the offers and needs tabs, opens the city picker, feeds it a
 * result and checks that the list narrows to the chosen city. The tall screen qualifier gives the
 * lists room to lay out every seeded row.
 */
package com.dradenex.TV.zx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.ContainerActivity;
import com.dradenex.TV.ui.tool.SelectAreaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Supply / demand board: offers vs needs, filter by a picked city. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NeedsBoardTest {
    private Application app;
    private AppServer server;
    private String other;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Screen.start(app);
        other = server.registerUser("13900018902", "123456", "商家").getString("userId");
        server.signIn(app, "13900018901", "123456", "买家");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Seeds one entry: a resource row whose address and cityName are both city, and a side row
     * linked to it by reId. The side row's side is "provide" or "demand", and its body is the text
     * that the board shows.
     */
    private void need(String city, String side, String body) {
        JSONObject res = server.add("resources", Screen.obj("userId", other, "address", city, "cityName", city));
        server.add("resourceSides", Screen.obj("reId", res.getString("id"), "side", side, "userId", other, "body", body));
    }

    @Test
    public void switchesOffersAndNeedsAndFiltersByCity() {
        need("广州", "provide", "出租场地");
        need("深圳", "provide", "二手相机");
        need("深圳", "demand", "找摄影师");
        ContainerActivity a = Screen.container(NewAllNeedsFragment.class, new Bundle());
        View root = a.getWindow().getDecorView();
        assertTrue(Screen.until(() -> Screen.shows(root, "出租场地") && Screen.shows(root, "二手相机")));
        // Only offers show at first, so the text of the need must be absent.
        assertFalse(Screen.shows(root, "找摄影师"));

        a.findViewById(R.id.rb_resource_need).performClick();
        assertTrue(Screen.until(() -> Screen.shows(root, "找摄影师") && !Screen.shows(root, "出租场地")));

        // Screen.pause gives the pending load time to finish before the next tap.
        Screen.pause();
        a.findViewById(R.id.rb_resource_provide).performClick();
        assertTrue(Screen.until(() -> Screen.shows(root, "二手相机")));
        Screen.pause();
        a.findViewById(R.id.needs_city).performClick();
        Intent pick = Screen.started(a);
        assertEquals(SelectAreaActivity.class.getName(), pick.getComponent().getClassName());
        // The board asks the picker for area_type 2.
        assertEquals(2, pick.getIntExtra("area_type", 0));
        // receiveResult feeds the picker's answer back as if it had returned RESULT_OK.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("province_name", "广东省").putExtra("city_name", "广州市"));
        // The label drops the trailing province and city characters and joins the rest with a
        // middle dot, so the names given become "广东·广州".
        assertEquals("广东·广州", ((TextView) a.findViewById(R.id.needs_city)).getText().toString());
        // On failure the message lists every text on screen; only the offer from the chosen city
        // may remain.
        assertTrue(Screen.texts(root).toString(), Screen.until(() -> Screen.shows(root, "出租场地") && !Screen.shows(root, "二手相机")));
    }
}
