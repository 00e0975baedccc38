/*
 * Exercises the video editor PreviewActivity with real ffmpeg output. Test clips and tones are
 * generated by Ffmpeg.run into the app cache and handed to the editor through its file_path extra.
 * The path it sends on to SendVideoActivity as video_path is then probed or decoded to check
 * duration, streams or colour. One test starts from RecordxActivity and plays the camera's part by
 * writing a file through the content Uri it was given. Coming back from the publish screen is
 * simulated by stopping the controller, delivering a result and resuming it.
 */
package com.dradenex.TV.ui.trill;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.Ffmpeg;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The recorded-video editor: a recording opens it, 1x goes on to publishing as it is, 2x and music are made by ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private Application app;
    private AppServer server;
    /**
     * Only the user id is kept; upload() needs it to log in for a token.
     */
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        me = server.signIn(app, "13900001410", "123456", "剪视频的").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recordingOpensTheEditorAndTwiceTheSpeedPublishesAVideoHalfAsLong() throws Exception {
        // Setup alone makes the recorder ask the system camera for a video capture.
        RecordxActivity record = Robolectric.buildActivity(RecordxActivity.class).setup().get();
        Intent camera = shadowOf(record).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content Uri, so the test writes through the content resolver rather than
        // to a file path.
        assertEquals("content", output.getScheme());
        // the camera records one second of picture and sound and writes it through the Uri it was given
        File take = new File(app.getCacheDir(), "take.mp4");
        Ffmpeg.run("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=1", "-f", "lavfi", "-i", "sine=duration=1",
                "-pix_fmt", "yuv420p", "-f", "mp4", take.getPath());
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Files.copy(take.toPath(), out);
        }
        // RESULT_OK makes the recorder start the editor with a file path. The byte comparison
        // below proves that this file holds exactly what was written through the Uri.
        shadowOf(record).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent edit = shadowOf(record).getNextStartedActivity();
        File video = new File(edit.getStringExtra("file_path"));
        assertArrayEquals(Files.readAllBytes(take.toPath()), Files.readAllBytes(video.toPath()));

        // Kept as a controller so the lifecycle can be stepped when coming back from the publish
        // screen.
        ActivityController<PreviewActivity> c = Robolectric.buildActivity(PreviewActivity.class, edit).setup();
        PreviewActivity editor = c.get();
        TextView done = editor.findViewById(R.id.tv_edit);
        ViewGroup speeds = editor.findViewById(R.id.bar_change);
        // at 1x the recording goes on to the publish screen as it is
        Screen.click(done);
        Intent publish = shadowOf(editor).getNextStartedActivity();
        assertEquals(SendVideoActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), publish.getStringExtra("video_path"));

        // back in the editor, 2x makes a new video of about half a second
        c.pause().stop();
        // The publish result is delivered while the editor is stopped, as on a real return;
        // CANCELED keeps the editor open.
        shadowOf(editor).receiveResult(publish, Activity.RESULT_CANCELED, new Intent());
        c.restart().resume();
        // The done button must be usable again after the return, or the second publish could not
        // start.
        assertTrue(done.isEnabled());
        // Child 6 of the speed bar is the one this test uses for 2x.
        Screen.click(speeds.getChildAt(6));
        Screen.click(done);
        // At 2x a new file has to be encoded first, so the publish screen starts later and is
        // waited for.
        assertTrue(Screen.until(() -> shadowOf(editor).peekNextStartedActivity() != null));
        publish = shadowOf(editor).getNextStartedActivity();
        String fast = publish.getStringExtra("video_path");
        assertNotEquals(video.getAbsolutePath(), fast);
        double seconds = Double.parseDouble(Ffmpeg.probe("format=duration", fast));
        // A 1 s recording at 2x should last about 0.5 s; the 0.35 to 0.7 window allows for
        // container rounding.
        assertTrue("lasts " + seconds, seconds > 0.35 && seconds < 0.7);

        // once published, the editor closes with it
        shadowOf(editor).receiveResult(publish, Activity.RESULT_OK, new Intent());
        // RESULT_OK from the publish screen finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void chosenMusicGivesASilentVideoItsSound() throws Exception {
        File video = new File(app.getCacheDir(), "silent.mp4");
        // No audio input is given, so this clip has only a video stream.
        Ffmpeg.run("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=1", "-pix_fmt", "yuv420p", video.getPath());
        File tone = new File(app.getCacheDir(), "tone.m4a");
        // A 2 s tone, longer than the 1 s clip it is mixed into.
        Ffmpeg.run("-f", "lavfi", "-i", "sine=frequency=440:duration=2", tone.getPath());
        // The tone is uploaded first and its returned URL stored as the music entry's path, so the
        // editor fetches it from the server like any listed music.
        server.add("music", JSONObject.parseObject("{name:'晨曲'}").fluentPut("path", upload(tone)));

        PreviewActivity editor = Robolectric.buildActivity(PreviewActivity.class,
                new Intent(app, PreviewActivity.class).putExtra("file_path", video.getPath())).setup().get();
        Screen.click(editor.findViewById(R.id.tv_music));
        // The music list sits in the latest dialog and fills once the server's list arrives;
        // exactly one entry is expected.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_music);
        assertTrue(Screen.until(() -> list.getAdapter().getCount() == 1));
        list.performItemClick(null, 0, 0);
        TextView name = editor.findViewById(R.id.tv_bgname);
        // The chosen music's name must appear on the editor before publishing, so the mix uses it.
        assertTrue(Screen.until(() -> "晨曲".equals(name.getText().toString())));

        Screen.click(editor.findViewById(R.id.tv_edit));
        assertTrue(Screen.until(() -> shadowOf(editor).peekNextStartedActivity() != null));
        String mixed = shadowOf(editor).getNextStartedActivity().getStringExtra("video_path");
        // One line per stream is expected, so "video" followed by "audio" means the music became
        // the clip's second stream.
        assertEquals("video\naudio", Ffmpeg.probe("stream=codec_type", mixed));
    }

    @Test
    public void grayFilterPublishesAGrayVideo() throws Exception {
        File video = new File(app.getCacheDir(), "red.mp4");
        // A solid red 64x64 clip, chosen so that a gray result shows as nearly equal channels.
        Ffmpeg.run("-f", "lavfi", "-i", "color=c=red:size=64x64:rate=25:duration=1", "-pix_fmt", "yuv420p", video.getPath());
        // the editor plays each video it makes; a new one played means the filter is done
        List<DataSource> played = new CopyOnWriteArrayList<>();
        // Records each data source the editor's MediaPlayer opens and reports every one as 1000 ms
        // long.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        PreviewActivity editor = Robolectric.buildActivity(PreviewActivity.class,
                new Intent(app, PreviewActivity.class).putExtra("file_path", video.getPath())).setup().get();
        Screen.click(editor.findViewById(R.id.tv_video_filter));
        RecyclerView filters = editor.findViewById(R.id.rcv_filter);
        // Laid out so the filter list's view holders exist before position 3 is looked up.
        Screen.layout(filters);
        View gray = filters.findViewHolderForAdapterPosition(3).itemView;
        // Position 3 is checked by its label to be the gray filter before it is clicked.
        assertEquals(app.getString(R.string.video_filter_effect_gray), ((TextView) gray.findViewById(R.id.tv_name)).getText().toString());
        Screen.click(gray.findViewById(R.id.ll_wrap));
        // A played source other than the input file means the filtered file has been made.
        assertTrue(Screen.until(() -> played.stream().anyMatch(ds -> !ds.equals(DataSource.toDataSource(video.getPath())))));

        Screen.click(editor.findViewById(R.id.tv_edit));
        String published = shadowOf(editor).getNextStartedActivity().getStringExtra("video_path");
        File pixel = new File(app.getCacheDir(), "pixel.rgb");
        // Scaling the first frame to 1x1 and writing rgb24 gives exactly three bytes, the frame's
        // average colour.
        Ffmpeg.run("-i", published, "-frames:v", "1", "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", pixel.getPath());
        byte[] rgb = Files.readAllBytes(pixel.toPath());
        int r = rgb[0] & 0xff, g = rgb[1] & 0xff, b = rgb[2] & 0xff;
        // Gray means all channels lie within 16 of each other, while the red input would have r
        // far above g and b.
        assertTrue("rgb " + r + "," + g + "," + b, Math.abs(r - g) < 16 && Math.abs(g - b) < 16);
    }

    /** Stores a file on the server as the app's uploads do and returns its URL. */
    private String upload(File file) throws Exception {
        // A token from the server's login for this user authorises the upload.
        String token = server.login(me);
        // Sent as a multipart form with the token and one file part named files, typed audio/mp4.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("access_token", token)
                .addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("audio/mp4"), file)).build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "upload/file").post(body).build()).execute()) {
            // The URL is read from data.audios[0].oUrl; try-with-resources closes the response.
            return JSONObject.parseObject(r.body().string()).getJSONObject("data").getJSONArray("audios").getJSONObject(0).getString("oUrl");
        }
    }

    @Test
    public void twiceTheSpeedAgainAfterComingBackIsStillHalfTheRecording() throws Exception {
        File video = new File(app.getCacheDir(), "twice.mp4");
        // A 2 s clip, so each 2x result should last about 1 s.
        Ffmpeg.run("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=2", "-pix_fmt", "yuv420p", video.getPath());
        ActivityController<PreviewActivity> c = Robolectric.buildActivity(PreviewActivity.class,
                new Intent(app, PreviewActivity.class).putExtra("file_path", video.getPath())).setup();
        PreviewActivity editor = c.get();
        // 2x is chosen once, before the loop. Both passes must apply it to the original recording,
        // not to the already sped-up file.
        Screen.click(((ViewGroup) editor.findViewById(R.id.bar_change)).getChildAt(6));
        for (int i = 0; i < 2; i++) {
            Screen.click(editor.findViewById(R.id.tv_edit));
            assertTrue(Screen.until(() -> shadowOf(editor).peekNextStartedActivity() != null));
            Intent publish = shadowOf(editor).getNextStartedActivity();
            double seconds = Double.parseDouble(Ffmpeg.probe("format=duration", publish.getStringExtra("video_path")));
            // Each pass must give about 1 s; speeding up the earlier result again would give about
            // 0.5 s and fail here.
            assertTrue("lasts " + seconds, seconds > 0.8 && seconds < 1.4);
            // back from the publish screen without publishing
            c.pause().stop();
            shadowOf(editor).receiveResult(publish, Activity.RESULT_CANCELED, new Intent());
            c.restart().resume();
        }
    }
}
