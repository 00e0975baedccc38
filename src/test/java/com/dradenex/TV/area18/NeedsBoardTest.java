package com.dradenex.TV.area18;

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
import com.dradenex.TV.zx.fragment.NewAllNeedsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J22 supply / demand board: offers vs needs, filter by a picked city. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NeedsBoardTest {
    private Application app;
    private AppServer server;
    private String other;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = T18.start(app);
        other = server.registerUser("13900018902", "123456", "商家").getString("userId");
        server.signIn(app, "13900018901", "123456", "买家");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void need(String city, String side, String body) {
        JSONObject res = server.add("resources", T18.obj("userId", other, "address", city, "cityName", city));
        server.add("resourceSides", T18.obj("reId", res.getString("id"), "side", side, "userId", other, "body", body));
    }

    @Test
    public void switchesOffersAndNeedsAndFiltersByCity() {
        need("广州", "provide", "出租场地");
        need("深圳", "provide", "二手相机");
        need("深圳", "demand", "找摄影师");
        ContainerActivity a = T18.container(NewAllNeedsFragment.class, new Bundle());
        View root = a.getWindow().getDecorView();
        assertTrue(T18.until(() -> T18.shows(root, "出租场地") && T18.shows(root, "二手相机")));
        assertFalse(T18.shows(root, "找摄影师"));

        a.findViewById(R.id.rb_resource_need).performClick();
        assertTrue(T18.until(() -> T18.shows(root, "找摄影师") && !T18.shows(root, "出租场地")));

        T18.pause();
        a.findViewById(R.id.rb_resource_provide).performClick();
        assertTrue(T18.until(() -> T18.shows(root, "二手相机")));
        T18.pause();
        a.findViewById(R.id.needs_city).performClick();
        Intent pick = T18.started(a);
        assertEquals(SelectAreaActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, pick.getIntExtra("area_type", 0));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("province_name", "广东省").putExtra("city_name", "广州市"));
        assertEquals("广东·广州", ((TextView) a.findViewById(R.id.needs_city)).getText().toString());
        assertTrue(T18.texts(root).toString(), T18.until(() -> T18.shows(root, "出租场地") && !T18.shows(root, "二手相机")));
    }
}
