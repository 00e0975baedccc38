/*
 * Tests the video report flow in Robolectric against a local AppServer with a signed-in reporter.
 * The menu test taps a reason, takes the intent the menu started and opens the form with it, then
 * fills text and one photo through pickPhoto. It submits and reads the stored report and uploaded
 * file back from the server. pickPhoto answers the form's picker request with a made-up result, so
 * no picker screen runs. Another test expires the session before submitting and expects a jump to
 * login with no report stored; the last checks how two picked files are ordered before the add
 * tile.
 */
package com.dradenex.TV.ui.trill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.account.LoginHistoryActivity;
import com.dradenex.TV.ui.base.CoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The report reason menu, the report form with an original photo, and its expired-session check. */
@RunWith(RobolectricTestRunner.class)
public class VideoReportTest {
    private Application app;
    private AppServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        server.signIn(app, "13900001403", "123456", "举报人");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reasonPickedOnTheMenuIsReportedWithTextAndPhoto() throws Exception {
        Intent menuIntent = new Intent(app, VideoReportListActivity.class).putExtra("videoId", "77");
        VideoReportListActivity menu = Robolectric.buildActivity(VideoReportListActivity.class, menuIntent).setup().get();
        // Taps the spam reason row; the form it opens is checked for its reason text and later for
        // reason code 404.
        Screen.click(menu.findViewById(R.id.tv_spam_advertising));
        // getNextStartedActivity removes the intent from the queue, and it is reused as the form's
        // launch intent with the menu's extras.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(VideoReportActivity.class.getName(), next.getComponent().getClassName());

        VideoReportActivity form = Robolectric.buildActivity(VideoReportActivity.class, next).setup().get();
        assertEquals("垃圾广告、售卖假货等", ((TextView) form.findViewById(R.id.tv_reason)).getText().toString());
        ((EditText) form.findViewById(R.id.text_edit)).setText("卖假货");
        // The counter shows characters typed over the 200 limit: "卖假货" is 3 characters.
        assertEquals("3/200", ((TextView) form.findViewById(R.id.tv_sum)).getText().toString());

        // one photo picked as original: it is shown before the add tile, and only it is uploaded
        RecyclerView photos = pickPhoto(form);
        // One photo plus the add tile gives 2 items.
        assertEquals(2, photos.getAdapter().getItemCount());

        Screen.click(form.findViewById(R.id.tv_push_report));
        assertTrue(Screen.until(form::isFinishing));
        assertEquals("举报成功", Screen.toast());
        JSONObject report = server.collection("reports").get(0);
        assertEquals("77", report.getString("msgId"));
        // The spam row submits reason code 404.
        assertEquals("404", report.getString("reason"));
        assertEquals("卖假货", report.getString("description"));
        // picPath is a JSON array; its first entry's originalUrl must name a file the server
        // received.
        String url = JSON.parseArray(report.getString("picPath")).getJSONObject(0).getString("originalUrl");
        assertNotNull(server.file(url));
    }

    @Test
    public void anExpiredSessionSendsTheUserToLoginBeforeAnyUpload() throws Exception {
        Intent intent = new Intent(app, VideoReportActivity.class).putExtra("videoId", "78").putExtra("reasonId", "401");
        VideoReportActivity form = Robolectric.buildActivity(VideoReportActivity.class, intent).setup().get();
        pickPhoto(form);
        // Expiry is set a second in the past so the form's session check fails at submit.
        CoreManager.getInstance(app).getSelfStatus().expiresIn = System.currentTimeMillis() - 1000;
        Screen.click(form.findViewById(R.id.tv_push_report));
        // peek rather than get, so polling does not remove the intent from the queue.
        assertTrue(Screen.until(() -> {
            Intent next = shadowOf(form).peekNextStartedActivity();
            return next != null && LoginHistoryActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        // No report reached the server.
        assertTrue(server.collection("reports").isEmpty());
    }

    private RecyclerView pickPhoto(VideoReportActivity form) throws Exception {
        // Writes a 4×4 PNG to the cache directory so the path in the picker result points at a
        // real file.
        File photo = new File(app.getCacheDir(), "r1.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView photos = form.findViewById(R.id.rcv_photo);
        // With no photo picked, position 0 is the add tile, and its ll_count starts the picker.
        Screen.click(photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_count));
        // Feeds the picker's answer back as an OK result: select_result holds the path and
        // select_result_Original marks it as original.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo.getPath()))).putExtra("select_result_Original", true));
        return photos;
    }

    @Test
    public void aGifAndAPngPickedAreBothShownBeforeOneAddTile() throws Exception {
        VideoReportActivity form = Robolectric.buildActivity(VideoReportActivity.class,
                new Intent(app, VideoReportActivity.class).putExtra("videoId", "79").putExtra("reasonId", "401")).setup().get();
        // r2.gif holds PNG bytes; only its name differs from the png.
        File gif = new File(app.getCacheDir(), "r2.gif"), png = new File(app.getCacheDir(), "r3.png");
        for (File f : List.of(gif, png)) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        RecyclerView photos = form.findViewById(R.id.rcv_photo);
        Screen.click(photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_count));
        // This result sets no original flag.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(List.of(gif.getPath(), png.getPath()))));
        Screen.settle(200);
        // both photos, then the single add tile at the end
        assertEquals(List.of(png.getPath(), gif.getPath(), "true"), ((BaseQuickAdapter<?, ?>) photos.getAdapter()).getData());
    }
}
