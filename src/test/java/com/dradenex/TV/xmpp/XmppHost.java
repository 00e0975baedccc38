package com.dradenex.TV.xmpp;

import android.content.Context;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers of messaging: the XMPP host must run (.ci/run starts it), users' CoreServices, waiting. */
final class XmppHost {
    private XmppHost() {
    }

    static void require() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 5222), 1000);
        } catch (Exception e) {
            fail("XMPP host not running on 127.0.0.1:5222 - start it with scripts/xmpp-host.sh (.ci/run does)");
        }
    }

    /** A user's CoreService, started as NewMainActivity starts it, once logged in to the host. */
    static ServiceController<CoreService> login(Context ctx, String userId, String password, String nickName) {
        ServiceController<CoreService> c = Robolectric.buildService(CoreService.class,
                CoreService.getIntent(ctx, userId, password, nickName)).create().startCommand(0, 1);
        until(() -> c.get().isAuthenticated(), "XMPP login of " + userId);
        return c;
    }

    /** Idles the main looper until the condition holds; fails after 15 s. */
    static void until(BooleanSupplier cond, String what) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
