/*
 * Checks with Robolectric that starting the restart service relaunches the app after a short
 * delay. After 50 ms of main-looper time nothing has been started and the open login screen is
 * still alive. After a further 60 ms, the splash screen has been started in a new task, the login
 * screen is finishing and the service has stopped itself.
 */
package com.dradenex.TV.start;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dradenex.TV.RestartService;
import com.dradenex.TV.ui.SplashActivity;
import com.dradenex.TV.ui.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The restart service brings the app up again from the launcher, closing what was open. */
@RunWith(RobolectricTestRunner.class)
public class RestartServiceTest {

    @Test
    public void restartOpensSplashAfter100msAndClosesOpenScreens() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity open = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen's own launch is recorded as a started activity, so it is cleared here
        // and the next read sees only what the service starts.
        shadowOf(app).clearNextStartedActivities();

        ServiceController<RestartService> service = Robolectric.buildService(RestartService.class).create();
        service.startCommand(0, 1);
        // Fifty milliseconds is short of the 100 ms the test name gives, so no start and no finish
        // may have happened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(open.isFinishing());

        // The two idles add up to 50 + 60 = 110 ms, which passes the 100 ms point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // A service is not an activity context, so Android requires FLAG_ACTIVITY_NEW_TASK for
        // this start to work at all.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(open.isFinishing());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
