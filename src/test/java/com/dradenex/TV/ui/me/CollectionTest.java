/*
 * Checks how collected items behave in My collections. Each test stores records in the server's
 * collections with my userId, opens the activity on a tab and taps the first item of the first
 * folder. openTab builds the activity, switches the ViewPager and waits for the folder list.
 * tapFirstItem lays out both RecyclerViews so their rows exist, opens the folder and taps its
 * first item. The Intent the activity then starts, or the toast or dialog it shows, is what each
 * test checks.
 */
package com.dradenex.TV.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.map.MapActivity;
import com.dradenex.TV.ui.me.collection.CollectOthersDetailsActivity;
import com.dradenex.TV.ui.me.collection.CollectVoiceActivity;
import com.dradenex.TV.zx.view.GroupFolderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** My collections by tab and folder: files, videos, pictures and other items, each opened from its row. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    private Application app;
    private AppServer server;
    private String me;
    /**
     * The most recently opened collections screen; tests read started Intents from it after
     * tapFirstItem.
     */
    private MyCollectionActivity collections;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        me = server.signIn(app, "13900000025", "123456", "收藏用户").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Parses the record and stamps it with my id before storing it, so it appears in my lists.
     */
    private void collect(String json) {
        JSONObject rec = JSONObject.parseObject(json);
        rec.put("userId", me);
        server.add("collections", rec);
    }

    /**
     * Measures and lays out at a fixed 1080 by 1920 so that getChildAt finds bound rows.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
    }

    /** Opens my collections on a tab and returns that page's folder view, with its folders loaded. */
    private GroupFolderView openTab(int tab) {
        collections = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ((ViewPager) collections.findViewById(R.id.tab1_vp)).setCurrentItem(tab);
        // Gives the pager time to attach the selected page before its fragment is looked up by the
        // same index.
        Screen.settle(100);
        Fragment page = collections.getSupportFragmentManager().getFragments().get(tab);
        GroupFolderView folders = page.getView().findViewById(R.id.groupFolder);
        // Waits until the folder list has loaded at least one folder from the server.
        assertTrue(Screen.until(() -> folders.rl_list.getAdapter().getItemCount() > 0));
        return folders;
    }

    /** Opens the default folder and taps its first item. */
    private String tapFirstItem(GroupFolderView folders, int textId) {
        layout(folders.rl_list);
        folders.rl_list.getChildAt(0).performClick();
        layout(folders.contentRecycler);
        // A textId of 0 means no label is read and null is returned.
        String text = textId == 0 ? null : ((TextView) folders.contentRecycler.getChildAt(0).findViewById(textId)).getText().toString();
        folders.contentRecycler.getChildAt(0).performClick();
        // Lets the click's started activity, dialog or download begin before the caller checks it.
        Screen.settle(50);
        return text;
    }

    @Test
    public void collectedFileIsFoundInItsFolderAndDownloaded() {
        // Type 3 is a file whose url points at res/report.pdf on the local server, so tapping it
        // can really download.
        collect("{\"type\":3,\"url\":\"" + server.baseUrl() + "res/report.pdf\",\"nickname\":\"同事\"}");
        GroupFolderView files = openTab(0);
        files.add_file.performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        // Confirming the new-folder dialog with no name only shows the empty-name toast.
        name.findViewById(R.id.right_tv).performClick();
        assertEquals("请输入文件夹名字", Screen.toast());
        name.dismiss();

        // The file row is labelled with the name taken from the url.
        assertEquals("report.pdf", tapFirstItem(files, R.id.tv_content));
        assertTrue(Screen.until(() -> Screen.toast().startsWith("下载完成")));
        // The completion toast ends with the saved path, which starts at the toast's first slash;
        // that file must exist.
        assertTrue(new File(Screen.toast().substring(Screen.toast().indexOf('/'))).exists());
    }

    @Test
    public void collectedVideoAndPictureOpenTheirViewers() {
        // Type 2 videos and type 1 pictures sit on tabs 1 and 2. Their urls pass unchanged into
        // the viewer Intents, so an unreachable address is enough.
        collect("{\"type\":2,\"url\":\"http://127.0.0.1:1/v/clip.mp4\"}");
        tapFirstItem(openTab(1), 0);
        Intent video = Screen.started(collections);
        assertEquals("http://127.0.0.1:1/v/clip.mp4", video.getStringExtra("video_file_path"));

        collect("{\"type\":1,\"url\":\"http://127.0.0.1:1/p/cat.png\"}");
        tapFirstItem(openTab(2), 0);
        Intent picture = Screen.started(collections);
        assertEquals("http://127.0.0.1:1/p/cat.png", picture.getStringExtra("image_uri"));
    }

    @Test
    public void otherItemsOpenDetailsMessageAndPlace() {
        // On tab 3, collectType 5 opens the details screen showing title and msg.
        collect("{\"type\":5,\"collectType\":5,\"title\":\"好文章\",\"msg\":\"值得一读\"}");
        tapFirstItem(openTab(3), 0);
        Intent details = Screen.started(collections);
        assertEquals(CollectOthersDetailsActivity.class.getName(), details.getComponent().getClassName());
        CollectOthersDetailsActivity shown = Robolectric.buildActivity(CollectOthersDetailsActivity.class, details).setup().get();
        assertEquals("好文章", Screen.text(shown, R.id.title));
        assertEquals("值得一读", Screen.text(shown, R.id.content));

        // Clearing between cases keeps each case's record the only one, and so the first item.
        server.collection("collections").clear();
        // collectType 1 carries a chat message as JSON text in msgJsonData. Message type 1 is
        // text, shown with "来自" and the sender's name.
        collect("{\"type\":5,\"collectType\":1,\"msgJsonData\":\"{\\\"type\\\":1,\\\"content\\\":\\\"明天见\\\",\\\"fromUserName\\\":\\\"小王\\\"}\"}");
        tapFirstItem(openTab(3), 0);
        Intent message = Screen.started(collections);
        CollectVoiceActivity text = Robolectric.buildActivity(CollectVoiceActivity.class, message).setup().get();
        assertEquals("明天见", Screen.text(text, R.id.chat_text));
        assertEquals("来自 小王", Screen.text(text, R.id.tv_desc));

        server.collection("collections").clear();
        // Message type 4 is a place: location_x and location_y become latitude and longitude shown
        // to six decimals, e.g. 23.1 as 23.100000.
        collect("{\"type\":5,\"collectType\":1,\"msgJsonData\":\"{\\\"type\\\":4,\\\"location_x\\\":\\\"23.1\\\",\\\"location_y\\\":\\\"113.3\\\",\\\"objectId\\\":\\\"广州塔\\\"}\"}");
        tapFirstItem(openTab(3), 0);
        MapActivity place = Robolectric.buildActivity(MapActivity.class, Screen.started(collections)).setup().get();
        assertEquals("广州塔", Screen.text(place, R.id.map_address_tv));
        assertEquals("23.100000, 113.300000", Screen.text(place, R.id.map_lat_lng_tv));
    }

    @Test
    public void collectedTextWithAPhoneNumberDialsThatNumber() {
        // A text with a phone number in it opens a dialog; its tv1 choice dials that number
        // through a tel: Uri.
        collect("{\"type\":5,\"collectType\":1,\"msgJsonData\":\"{\\\"type\\\":1,\\\"content\\\":\\\"明天打13800000000找我\\\"}\"}");
        tapFirstItem(openTab(3), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv1).performClick();
        assertEquals("tel:13800000000", Screen.started(collections).getData().toString());
    }
}
