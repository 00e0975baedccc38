package com.dradenex.TV.area14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.circle.range.SendVideoActivity;
import com.dradenex.TV.ui.xrce.PreviewActivity;
import com.dradenex.TV.ui.xrce.RecordxActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** J53 the recorded-video editor: a recording opens it, a speed change needs ffmpeg, 1x goes on to publishing. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private Application app;
    private AppServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        server.signIn(app, "13900001410", "123456", "剪视频的");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recordingOpensTheEditorAndAnUnchangedSpeedGoesToPublishing() throws Exception {
        RecordxActivity record = Robolectric.buildActivity(RecordxActivity.class).setup().get();
        Intent camera = shadowOf(record).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        File video = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64]);
        }
        shadowOf(record).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent edit = shadowOf(record).getNextStartedActivity();
        assertEquals(video.getAbsolutePath(), edit.getStringExtra("file_path"));

        PreviewActivity editor = Robolectric.buildActivity(PreviewActivity.class, edit).setup().get();
        TextView done = editor.findViewById(R.id.tv_edit);
        ViewGroup speeds = editor.findViewById(R.id.bar_change);
        // 2x needs a re-encode, which this device can't do: the user is told and may edit again
        T14.click(speeds.getChildAt(6));
        T14.click(done);
        assertTrue(T14.until(() -> "合成变速失败".equals(T14.toast())));
        assertEquals("编辑完成", done.getText().toString());
        assertTrue(done.isEnabled());

        // back at 1x the recording goes on to the publish screen as it is
        T14.click(speeds.getChildAt(2));
        T14.click(done);
        Intent publish = shadowOf(editor).getNextStartedActivity();
        assertEquals(SendVideoActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), publish.getStringExtra("video_path"));

        // once published, the editor closes with it
        shadowOf(editor).receiveResult(publish, Activity.RESULT_OK, new Intent());
        assertTrue(editor.isFinishing());
    }
}
