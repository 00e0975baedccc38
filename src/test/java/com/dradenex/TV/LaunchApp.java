package com.dradenex.TV;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenex.TV.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start here: launches the manifest's launcher activity under Robolectric with the server
 * stand-in, follows the activities it starts, prints each screen's texts and writes a screenshot of each.
 * Run: mvn test -Dtest=LaunchApp (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app server stand-in, on a free loopback port; the app is pointed at it
        AppServer server = AppServer.startFor(app);
        try {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            File dir = new File(System.getProperty("launch.out", "target/launch"));
            dir.mkdirs();
            for (int i = 0; intent != null && i < 5; i++) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                ShadowActivity shadow = shadowOf(activity);
                // replies come from OkHttp threads: run the main looper until the screen hands on or has settled
                for (int t = 0; t < 300 && nextScreen(shadow, false) == null; t++) {
                    idle(10);
                }
                idle(500);
                View root = activity.getWindow().getDecorView();
                StringBuilder texts = new StringBuilder();
                collectTexts(root, texts);
                System.out.println("== Screen " + cls.getName() + "\n" + texts);
                File png = new File(dir, i + "-" + cls.getSimpleName() + ".png");
                Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("   screenshot: " + png.getAbsolutePath());
                intent = nextScreen(shadow, true);
            }
        } finally {
            server.stop();
        }
    }

    /** The next screen of the app the activity started (system requests such as permissions are passed over). */
    private static Intent nextScreen(ShadowActivity shadow, boolean take) {
        Intent next;
        while ((next = shadow.peekNextStartedActivity()) != null && next.getComponent() == null) {
            shadow.getNextStartedActivity();
        }
        return take ? shadow.getNextStartedActivity() : next;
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
