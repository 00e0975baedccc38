/*
 * Robolectric tests drive the Me tab's life circle entry, the home banner and the forwarding
 * activity LActivity against a local AppServer, then check what each screen shows and which Intent
 * it starts. Before any screen is built, setUp registers a second user with one text moment and
 * then signs in the viewer. tearDown closes the screens opened through Screen and stops the
 * server, so each test starts from this same seeded state.
 */
package com.dradenex.TV.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dradenex.TV.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dradenex.TV.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Me tab's life circle entry (unread dot, everyone's moments), LActivity's forwarding; the home banner. */
@RunWith(RobolectricTestRunner.class)
public class LifeCircleTest {
    /**
     * Target classes are checked by name string, so this prefix is joined to the relative class
     * names.
     */
    private static final String P = "com.dradenex.TV.";
    private Application app;
    private AppServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        // The moment is owned by a different user than the one who signs in, so the life circle
        // must show other people's moments.
        String other = server.registerUser("13900013701", "123456", "邻居").getString("userId");
        server.add("trill", Screen.obj("userId", other, "type", 1, "body", Screen.obj("text", "周末去爬山")));
        server.signIn(app, "13900013702", "123456", "我");
    }

    @After
    public void tearDown() {
        Screen.closeAll();
        server.stop();
    }

    @Test
    public void meTabOpensTheLifeCircleWithOthersMoments() {
        Activity me = Screen.host(P + "fragment.MeFragment", null);
        // The unread dot must become visible before the click, so the GONE check after it shows
        // that opening the life circle is what hides the dot.
        assertTrue(Screen.until(() -> me.findViewById(R.id.unread_flag).getVisibility() == View.VISIBLE));
        Screen.click(me, R.id.layout_my_space);
        Intent next = Screen.started(me);
        assertEquals(P + "ui.life.LifeCircleActivity", next.getComponent().getClassName());
        assertEquals(View.GONE, me.findViewById(R.id.unread_flag).getVisibility());

        // The Intent captured from the Me tab is opened as a real activity, so the life circle is
        // reached the way the tab launches it.
        Activity life = Screen.open(next);
        assertEquals("生活圈", Screen.text(life, R.id.tv_title_center));
        // The seeded moment arrives from the server, so the test waits for its text instead of
        // asserting at once.
        assertTrue(Screen.until(() -> Screen.shows(life, "周末去爬山")));
        Screen.click(life, R.id.iv_title_left);
        assertTrue(life.isFinishing());
    }

    @Test
    public void homeBannerShowsAdvertsAndOpensOne() {
        // The advert is added inside this test, so it is the only banner entry; its name and url
        // must come back as the extras checked below.
        server.add("banners", Screen.obj("type", "1", "name", "春季活动", "mobileUrl", "img/a.png", "url", "http://127.0.0.1/spring"));
        Activity home = Screen.host(P + "fragment.ZaiXiuFragment", null);
        ViewGroup banner = home.findViewById(R.id.banner);
        // Banner images are added after the fragment is built, so the test polls until a drawee
        // exists somewhere under the banner.
        assertTrue(Screen.until(() -> draweeIn(banner) != null));
        draweeIn(banner).performClick();
        Intent next = Screen.started(home);
        assertEquals(P + "ui.AdvertPreviewActivity", next.getComponent().getClassName());
        assertEquals("春季活动", next.getStringExtra("title"));
        assertEquals("http://127.0.0.1/spring", next.getStringExtra("url"));
    }

    /**
     * Depth-first search that returns v itself if it is a SimpleDraweeView, otherwise the first
     * match among its descendants in child order, or null when the subtree has none.
     */
    private static View draweeIn(View v) {
        if (v instanceof SimpleDraweeView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View d = draweeIn(((ViewGroup) v).getChildAt(i));
                if (d != null) return d;
            }
        }
        return null;
    }

    @Test
    public void lActivityForwardsByType() {
        // With type "1" LActivity must start NewMainActivity and finish itself.
        Activity main = Screen.open(new Intent().setClassName(app, P + "ui.life.LActivity").putExtra("type", "1"));
        assertEquals(P + "ui.NewMainActivity", Screen.started(main).getComponent().getClassName());
        assertTrue(main.isFinishing());

        Activity other = Screen.open(new Intent().setClassName(app, P + "ui.life.LActivity").putExtra("type", "2"));
        Intent life = Screen.started(other);
        assertEquals(P + "ui.life.LifeCircleActivity", life.getComponent().getClassName());
        // The default of 0 differs from the expected -1, so a missing taskId extra fails the check
        // instead of passing by accident.
        assertEquals(-1, life.getIntExtra("taskId", 0));
        assertTrue(other.isFinishing());
    }
}
