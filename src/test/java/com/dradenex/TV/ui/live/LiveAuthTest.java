/*
 * Fills in the personal and company pages of the live verification form and checks the application
 * the server stores. It also covers adding and deleting pictures in the form's grid. The activity
 * is opened as a fresh application with status "-1", and each page is looked up by its pager
 * fragment tag. Pictures enter the form as activity results, the way the picker or the camera
 * screen would return them, pointing at small files in the cache dir. Each submission test first
 * triggers a validation dialog, corrects the field, then submits and expects the review result
 * screen.
 */
package com.dradenex.TV.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.circle.range.PostImageAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Live verification: the personal and company applications go to review. */
@RunWith(RobolectricTestRunner.class)
public class LiveAuthTest {
    private AppServer server;
    private String me;

    @Before
    public void setUp() {
        server = AppServer.startFor(RuntimeEnvironment.getApplication());
        me = server.signIn(RuntimeEnvironment.getApplication(), "13900001601", "123456", "甲").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * In these tests roomType "2" is filled on page 0 and "1" on page 1. Status "-1" is what the
     * open-live screen passes for a user with no application yet.
     */
    private LiveVerifyActivity verify(String roomType) {
        return Screen.open(new Intent(RuntimeEnvironment.getApplication(), LiveVerifyActivity.class)
                .putExtra("roomType", roomType).putExtra("status", "-1"));
    }

    private static Fragment page(LiveVerifyActivity a, int index) {
        // Pages are tagged "android:switcher:<pager id>:<position>". Position 0 is the personal
        // form and 1 is the company form.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab1_vp + ":" + index);
    }

    private static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    /** Two pictures for each grid, as the photo picker returns them (originals). */
    private static void pickPhotos(Fragment f) throws IOException {
        // Each request code gets two files. Each file starts with the PNG signature bytes and ends
        // with its index, so the two are not identical.
        for (int request : new int[]{2002, 2003}) {
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                File p = new File(RuntimeEnvironment.getApplication().getCacheDir(), "auth" + request + i + ".png");
                try (FileOutputStream out = new FileOutputStream(p)) {
                    out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
                }
                paths.add(p.getPath());
            }
            // The result goes straight to the fragment with the "select_result" paths and the
            // original flag set, without building the picker screen.
            f.onActivityResult(request, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("select_result", paths).putExtra("select_result_Original", true));
        }
    }

    /**
     * Taps submit again after the form is valid and returns the intent the activity started next.
     */
    private Intent submit(LiveVerifyActivity a, Fragment f) {
        Screen.rearmClicks();
        Screen.tap(f.getView().findViewById(R.id.confirm_submit_tv));
        return Screen.next(a);
    }

    @Test
    public void personalApplicationChecksTheFormAndGoesToReview() throws IOException {
        LiveVerifyActivity a = verify("2");
        Fragment f = page(a, 0);
        Screen.settle();
        // An empty form is refused with the required-entries dialog.
        Screen.tap(f.getView().findViewById(R.id.confirm_submit_tv));
        assertEquals(a.getString(R.string.required_entries_must_not_be_empty), Screen.dialog());

        type(f, R.id.name_et, "张三");
        type(f, R.id.id_number_et, "110105194912310021");
        type(f, R.id.phone_number_et, "13912345678");
        type(f, R.id.bank_card_et, "4111111111111111");
        type(f, R.id.live_content_et, "唱歌");
        pickPhotos(f);
        ((CheckBox) f.getView().findViewById(R.id.protocol_cb)).setChecked(true);
        Screen.rearmClicks();
        Screen.tap(f.getView().findViewById(R.id.confirm_submit_tv));
        // The first ID number is refused. The one typed below differs only in its last character
        // and is accepted.
        assertEquals(a.getString(R.string.id_card_not_meet_requirements), Screen.dialog());

        type(f, R.id.id_number_et, "11010519491231002X");
        Intent result = submit(a, f);
        assertEquals(AuthResultActivity.class.getName(), result.getComponent().getClassName());
        // The stored application holds type "1" for a person, the room type from the intent, and
        // an uploaded ID-card picture that the server can return.
        JSONObject applied = server.collection("livePermissions").get(0);
        assertEquals(me, applied.getString("userId"));
        assertEquals("1", applied.getString("type"));
        assertEquals("张三", applied.getString("name"));
        assertEquals("2", applied.getString("roomType"));
        assertTrue(server.file(applied.getString("upCardUrl")) != null);
        Activity r = Screen.open(result);
        assertEquals(r.getString(R.string.submitted_successfully_gth), Screen.text(r, R.id.result_tv));
    }

    @Test
    public void companyApplicationChecksTheLicenceAndGoesToReview() throws IOException {
        LiveVerifyActivity a = verify("1");
        Fragment f = page(a, 1);
        Screen.settle();
        type(f, R.id.name_et, "某某文化有限公司");
        type(f, R.id.idCardLincence_et, "91350100M000100Y44");
        type(f, R.id.email_et, "live@example.com");
        type(f, R.id.bank_account_open_et, "某某文化有限公司");
        type(f, R.id.branch_bank_name_et, "福州分行");
        type(f, R.id.bank_location_et, "福州");
        type(f, R.id.bank_card_et, "4111111111111111");
        type(f, R.id.live_content_et, "带货");
        pickPhotos(f);
        ((CheckBox) f.getView().findViewById(R.id.protocol_cb)).setChecked(true);
        Screen.tap(f.getView().findViewById(R.id.confirm_submit_tv));
        // This licence number is refused. The one typed below differs only in its last character
        // and is accepted.
        assertEquals(a.getString(R.string.business_licence_not_meet_requirements), Screen.dialog());

        type(f, R.id.idCardLincence_et, "91350100M000100Y43");
        Intent result = submit(a, f);
        assertEquals(AuthResultActivity.class.getName(), result.getComponent().getClassName());
        JSONObject applied = server.collection("livePermissions").get(0);
        // Company applications are stored with type "2", the branch as openBank, an uploaded
        // licence picture and status "0".
        assertEquals("2", applied.getString("type"));
        assertEquals("福州分行", applied.getString("openBank"));
        assertTrue(server.file(applied.getString("screenLicence")) != null);
        assertEquals("0", applied.getString("status"));
    }

    @Test
    public void deletingAPictureRemovesTheOneChosen() throws IOException {
        LiveVerifyActivity a = verify("2");
        Fragment f = page(a, 0);
        Screen.settle();
        pickPhotos(f);
        RecyclerView grid = f.getView().findViewById(R.id.recyclerView);
        // The adapter's data list is kept here so the deletion can be checked on that list
        // afterwards.
        List<String> photos = ((PostImageAdapter) grid.getAdapter()).getData();
        String first = photos.get(0);
        // shown() lays the grid out, so getChildAt in tap() finds cells with positions.
        Screen.shown(grid);
        tap(grid, 1);
        // Tapping the second picture opens a dialog. Its second item removes that picture, leaving
        // only the first.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Collections.singletonList(first), photos);
    }

    @Test
    public void companyCameraPhotoIsAddedToTheGrid() throws IOException {
        LiveVerifyActivity a = verify("1");
        Fragment f = page(a, 1);
        Screen.settle();
        RecyclerView grid = f.getView().findViewById(R.id.recyclerView);
        Screen.shown(grid);
        // With no pictures the grid's only cell is at index 0. Tapping it and choosing item 0
        // starts a screen for a result.
        tap(grid, 0);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The camera result is fed back as the reply to that started intent, carrying the new
        // photo's path under "path".
        Shadows.shadowOf(a).receiveResult(Shadows.shadowOf(a).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        Screen.settle();
        assertEquals(Collections.singletonList(photo.getPath()), ((PostImageAdapter) grid.getAdapter()).getData());
    }

    /** A finger's tap on the grid's cell at index. */
    private static void tap(RecyclerView grid, int index) {
        // Sends a down and an up 10 ms apart at the cell's centre through the grid's own touch
        // dispatch, rather than calling performClick on the cell.
        View cell = grid.getChildAt(index);
        float x = cell.getX() + cell.getWidth() / 2f, y = cell.getY() + cell.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
