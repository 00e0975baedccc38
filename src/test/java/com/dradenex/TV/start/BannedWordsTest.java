/*
 * Seeds two banned words into the server's keywords collection and checks that SensitiveWordsUtils
 * does not match them before any screen has run. It then opens LoginActivity, waits until the
 * words arrive, and checks both matching and the red marking done by changeTextColor. The server
 * is stopped in finally because this class has no @After.
 */
package com.dradenex.TV.start;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.account.LoginActivity;
import com.dradenex.TV.util.SensitiveWordsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Every screen fetches the banned words; they reach SensitiveWordsUtils and are marked red. */
@RunWith(RobolectricTestRunner.class)
public class BannedWordsTest {

    @Test
    public void bannedWordsFromTheServerAreFoundAndMarked() {
        AppServer server = AppServer.startFor(RuntimeEnvironment.getApplication());
        try {
            server.add("keywords", JSONObject.parseObject("{\"word\":\"赌博\"}"));
            server.add("keywords", JSONObject.parseObject("{\"word\":\"诈骗\"}"));
            assertFalse(SensitiveWordsUtils.contains("一起赌博吧"));

            LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The words arrive through the screen's request, so the wait polls until the first one
            // is found.
            assertTrue(Idle.until(() -> SensitiveWordsUtils.contains("一起赌博吧")));
            assertTrue(SensitiveWordsUtils.contains("小心诈骗"));
            assertFalse(SensitiveWordsUtils.contains("一起打球吧"));

            EditText edit = new EditText(screen);
            screen.changeTextColor("一起赌博吧", edit);
            Spanned text = edit.getText();
            assertEquals("一起赌博吧", text.toString());
            // Exactly one span, covering only 赌博, which is characters 2 to 4 of 一起赌博吧; the rest of
            // the text stays unmarked.
            ForegroundColorSpan[] red = text.getSpans(0, text.length(), ForegroundColorSpan.class);
            assertEquals(1, red.length);
            assertEquals("赌博", text.subSequence(text.getSpanStart(red[0]), text.getSpanEnd(red[0])).toString());
        } finally {
            server.stop();
        }
    }
}
