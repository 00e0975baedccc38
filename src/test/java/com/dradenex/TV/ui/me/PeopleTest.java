/*
 * Checks two screens against a local AppServer that is started for each test with a freshly
 * signed-in user. The nearby-people list shows the no_location text before any fix. Once the
 * location service reports a position, it lists only close users, nearest first, and sends the
 * device's position to the server. The own-card list has a code icon that opens a screen whose QR
 * bitmap is decoded back with ZXing. Each test builds activities with Robolectric and waits for
 * HTTP replies through Screen.until before laying out lists and reading rows.
 */
package com.dradenex.TV.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.other.QRcodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** People near me (by the device's position) and the QR code of my card. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    private Application app;
    private AppServer server;
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        // Every test signs in afresh; me holds the user id that later assertions compare with, and
        // tearDown stops the server so the next test starts its own.
        me = server.signIn(app, "13900000027", "123456", "我在这").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Gives a newly registered user a position: for 23.1300, 113.2700 the parsed text is
     * {"lat":23.13,"lng":113.27}, since Java prints a double without trailing zeros.
     */
    private void userAt(String tel, String nick, double lat, double lng) {
        JSONObject u = server.registerUser(tel, "123456", nick);
        u.put("loc", JSONObject.parseObject("{\"lat\":" + lat + ",\"lng\":" + lng + "}"));
    }

    @Test
    public void nearbyPeopleAreListedNearestFirst() {
        // Built before any user or fix exists, so the empty view shows the no_location string.
        NearPersonActivity nowhere = Robolectric.buildActivity(NearPersonActivity.class).setup().get();
        assertEquals(app.getString(R.string.no_location), Screen.text(nowhere, R.id.near_empty_tv));

        userAt("13900000028", "隔壁老张", 23.1300, 113.2700);
        userAt("13900000029", "街口小李", 23.1400, 113.2800);
        // The third user lies about 16.8 degrees of latitude, close to 1,900 km, north of the
        // device, and is expected to be left out of the list.
        userAt("13900000030", "北京老友", 39.9, 116.4);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enables GPS in the shadow LocationManager, then simulates a fix at the given position
        // and the current time, which the activity built next can read.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.1291);
        here.setLongitude(113.2644);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);

        // A second activity, created after the fix, so its lookup finds a position.
        NearPersonActivity near = Robolectric.buildActivity(NearPersonActivity.class).setup().get();
        RecyclerView people = near.findViewById(R.id.near_rv);
        // Waits for the server's reply; exactly two rows shows the distant user was filtered out.
        assertTrue(Screen.until(() -> people.getAdapter().getItemCount() == 2));
        // Measure and layout give the RecyclerView a 1080 by 1920 area so it creates the row
        // views; without them getChildAt returns null.
        people.measure(0, 0);
        people.layout(0, 0, 1080, 1920);
        // Nearest first: the first user is about 0.6 km away (0.0009 degrees of latitude, 0.0056
        // of longitude), the second about 2 km away (0.0109 and 0.0156).
        assertEquals("隔壁老张", ((TextView) people.getChildAt(0).findViewById(R.id.near_name_tv)).getText().toString());
        assertEquals("街口小李", ((TextView) people.getChildAt(1).findViewById(R.id.near_name_tv)).getText().toString());
        assertEquals(View.GONE, near.findViewById(R.id.near_empty_tv).getVisibility());
        // The activity also sends the device's position, which the server stores under loc on the
        // signed-in user.
        assertEquals(23.1291, server.user(me).getJSONObject("loc").getDoubleValue("lat"), 1e-6);
    }

    @Test
    public void myCardShowsAQrCodeTheScannerReads() throws Exception {
        // A card owned by me, with isDefault "1", is put straight into the server's cards
        // collection.
        JSONObject card = new JSONObject();
        card.put("userId", me);
        card.put("userName", "我在这");
        card.put("isDefault", "1");
        server.add("cards", card);
        Intent mine = new Intent(app, MyCardFoldsActivity.class).putExtra("card_type", MyCardFoldsActivity.CARD_TYPE_MY);
        MyCardFoldsActivity folder = Robolectric.buildActivity(MyCardFoldsActivity.class, mine).setup().get();
        RecyclerView cards = folder.findViewById(R.id.recycler_view_mine);
        // the add tile is a row too, so wait for the card itself
        assertTrue(Screen.until(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) cards.getAdapter()).getData().size() >= 1));
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        // Tapping the code icon of the card row starts QRcodeActivity; Screen.started hands that
        // intent to the next build.
        cards.getChildAt(0).findViewById(R.id.img_code).performClick();

        QRcodeActivity qr = Robolectric.buildActivity(QRcodeActivity.class, Screen.started(folder)).setup().get();
        assertEquals("我在这", Screen.text(qr, R.id.qr_name_tv));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code_iv)).getDrawable()).getBitmap();
        // Copies the bitmap's ARGB pixels row by row (the stride equals the width) for ZXing;
        // decode throws when it finds no code, which fails the test.
        int[] px = new int[code.getWidth() * code.getHeight()];
        code.getPixels(px, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), px)))).getText();
        // Only the end of the decoded text is fixed: the user action with the signed-in id.
        assertTrue(text.endsWith("?action=user&shikuId=" + me));
    }
}
