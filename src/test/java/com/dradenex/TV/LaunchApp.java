package com.dradenex.TV;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.account.LoginActivity;
import com.dradenex.TV.util.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: under Robolectric, with the server stand-in (and the XMPP host), launches the launcher
 * activity (SplashActivity), follows it to the main screen, logs in through the login screen with a registered
 * user, starts the services the app asks for, prints each screen's texts and saves a PNG of it in target/launch.
 * Run: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "123456";
    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = new File(System.getProperty("launch.out", "target/launch"));
    private int shots;

    @Test
    public void launch() throws Exception {
        xmppHost();
        AppServer server = AppServer.startFor(app);
        try {
            server.registerUser("86" + PHONE, Md5Util.toMD5(PASSWORD), "演示用户");
            dir.mkdirs();
            // as the launcher does: the launch intent of the package (SplashActivity), which hands on to the main screen
            Activity splash = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            show(next());
            // the login screen (where a screen that needs a login leads) with the registered user
            shadowOf(app).clearNextStartedActivities();
            Activity login = show(new Intent(app, LoginActivity.class));
            ((EditText) login.findViewById(R.id.phone_numer_edit)).setText(PHONE);
            ((EditText) login.findViewById(R.id.password_edit)).setText(PASSWORD);
            login.findViewById(R.id.login_btn).performClick();
            Activity main = show(next());
            // the services the logged-in main screen started (CoreService: messaging)
            Intent s;
            for (int i = 0; i < 10 && (s = shadowOf(app).getNextStartedService()) != null; i++) {
                Class<? extends Service> cls = Class.forName(s.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, s).create().startCommand(0, 1);
                System.out.println("== Service " + cls.getName());
            }
            idle(1500);
            save(main);
            System.out.println("launched: " + splash.getClass().getSimpleName() + " -> " + main.getClass().getSimpleName());
        } finally {
            server.stop();
        }
    }

    /** Starts prosody for messaging (scripts/xmpp-host.sh); without it the app runs, only messaging stays offline. */
    private static void xmppHost() {
        try {
            int rc = new ProcessBuilder("bash", "scripts/xmpp-host.sh").inheritIO().start().waitFor();
            if (rc != 0) System.out.println("XMPP host not started (" + rc + ")");
        } catch (Exception e) {
            System.out.println("XMPP host not started: " + e);
        }
    }

    /** Builds the activity as the system would, lets its requests answer, prints and saves the screen. */
    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        for (int t = 0; t < 150 && peekNext() == null; t++) idle(10);
        idle(500);
        save(activity);
        return activity;
    }

    /** The next screen of the app that was started (system requests such as permissions are passed over). */
    private Intent next() throws Exception {
        for (int t = 0; t < 300 && peekNext() == null; t++) idle(10);
        Intent next = peekNext();
        if (next == null) throw new IllegalStateException("no screen was started");
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent peekNext() {
        Intent next;
        while ((next = shadowOf(app).peekNextStartedActivity()) != null && next.getComponent() == null) {
            shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        File png = new File(dir, shots++ + "-" + activity.getClass().getSimpleName() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screen " + activity.getClass().getName() + "  (" + png.getAbsolutePath() + ")\n" + texts);
    }

    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append("   ").append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}
