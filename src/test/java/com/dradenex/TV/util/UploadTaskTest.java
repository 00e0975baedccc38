/*
 * Tests UploadTask end to end against the JDK's HttpServer on the loopback address. parseResult
 * merges the reply's images and videos into one JSON array with images first. It returns null for
 * a failing result code, for fewer successes than files sent, for empty data or for a body that is
 * not JSON. The upload sends a multipart request with the access token, user id and file, and
 * passes the parsed list to OnUploadListener. It also records the returned URL in
 * UploadCacheUtils, which then maps that URL to the local file while the file exists. A path that
 * cannot be read ends in onFail with no request.
 */
package com.dradenex.TV.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.ui.base.CoreManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Robolectric supplies the application context, its cache directory and the main looper used
 * below.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {

    @Test
    public void uploadReplyBecomesOneListAndUrlsMapToLocalFiles() throws Exception {
        // reply parsing: all kinds in one list; failures, partial uploads and empty replies are null
        String reply = "{\"resultCode\":1,\"success\":2,\"total\":2,\"data\":{"
                + "\"videos\":[{\"oFileName\":\"v.mp4\",\"oUrl\":\"http://h/v.mp4\",\"tUrl\":\"http://h/v.jpg\"}],"
                + "\"images\":[{\"oFileName\":\"a.jpg\",\"oUrl\":\"http://h/a.jpg\",\"tUrl\":\"http://h/a_t.jpg\"}]}}";
        // The second argument is how many files were sent; the reply reports 2 successes, so this
        // passes while 3 fails.
        String list = UploadTask.parseResult(reply, 2);
        assertEquals("http://h/a.jpg", JSON.parseArray(list).getJSONObject(0).getString("oUrl"));
        assertEquals("http://h/v.mp4", JSON.parseArray(list).getJSONObject(1).getString("oUrl"));
        assertNull(UploadTask.parseResult(reply, 3));
        assertNull(UploadTask.parseResult("{\"resultCode\":0,\"resultMsg\":\"token\"}", 1));
        assertNull(UploadTask.parseResult("{\"resultCode\":1,\"data\":{}}", 1));
        assertNull(UploadTask.parseResult("<html>", 1));

        // a real upload to a local server
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "photo.jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(new byte[]{1, 2, 3, 4});
        }
        AtomicReference<String> request = new AtomicReference<>();
        // Port 0 lets the system choose a free port, read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upload/file", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(body);
            }
            // Decoding as ISO-8859-1 maps every byte to one char, so the binary file part cannot
            // break the string the asserts search.
            request.set(ex.getRequestHeaders().getFirst("Content-Type") + "\n" + body.toString("ISO-8859-1"));
            byte[] out = ("{\"resultCode\":1,\"success\":1,\"total\":1,\"data\":{\"images\":[{\"oFileName\":\"photo.jpg\","
                    + "\"oUrl\":\"http://h/u/photo.jpg\",\"tUrl\":\"http://h/u/t.jpg\"}]}}").getBytes(StandardCharsets.UTF_8);
            // The length is sent up front because the body is written in one piece.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            // The task builds its request URL from this saved API address, which sends it to the
            // handler registered above.
            AppConfig.saveApiUrl(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            // The task reads the signed-in user's id and access token from CoreManager and sends
            // both as form fields.
            CoreManager core = CoreManager.getInstance(app);
            User self = new User();
            self.setUserId("10001");
            core.setSelf(self);
            core.setAccessToken("tok123", 0);

            AtomicReference<String> result = new AtomicReference<>();
            new UploadTask(app, Collections.singletonList(file.getPath()), core, new UploadTask.OnUploadListener() {
                @Override
                public void onSuccess(String r) {
                    result.set(r);
                }

                @Override
                public void onFail() {
                    result.set("FAIL");
                }
            }).execute();
            // Waits up to 500 rounds of 10 ms, about 5 s, idling the main looper each round so
            // callbacks posted to it run.
            for (int i = 0; i < 500 && result.get() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("http://h/u/photo.jpg", JSON.parseArray(result.get()).getJSONObject(0).getString("oUrl"));
            String sent = request.get();
            assertTrue(sent.startsWith("multipart/form-data"));
            assertTrue(sent.contains("name=\"access_token\"") && sent.contains("tok123"));
            assertTrue(sent.contains("name=\"userId\"") && sent.contains("10001"));
            // The file part keeps the local file's name.
            assertTrue(sent.contains("name=\"files\"; filename=\"photo.jpg\""));

            // the uploaded URL now resolves to the local copy while it exists
            assertEquals(file.getPath(), UploadCacheUtils.get(app, "http://h/u/photo.jpg"));
            assertEquals("http://h/other.jpg", UploadCacheUtils.get(app, "http://h/other.jpg"));
            assertTrue(file.delete());
            // Once the local file is deleted, the URL resolves to itself again.
            assertEquals("http://h/u/photo.jpg", UploadCacheUtils.get(app, "http://h/u/photo.jpg"));

            // nothing readable to upload: onFail, no request
            request.set(null);
            result.set(null);
            new UploadTask(app, Collections.singletonList("/no/such/file.jpg"), core, new UploadTask.OnUploadListener() {
                @Override
                public void onSuccess(String r) {
                    result.set(r);
                }

                @Override
                public void onFail() {
                    result.set("FAIL");
                }
            }).execute();
            for (int i = 0; i < 500 && result.get() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("FAIL", result.get());
            // No request reached the server, so the task gave up before connecting.
            assertNull(request.get());
            assertFalse(file.exists());
        } finally {
            // Stopped in finally so the port is released even when an assert fails.
            server.stop(0);
        }
    }
}
