/*
 * Gives a readable file path for a Uri in up to three tries, each used only if the one before
 * fails: the Uri's own path, an existing file named by the provider, or a byte copy into the app
 * cache. Query errors are swallowed so the next try runs; only a failed or impossible copy gives
 * null.
 */
package com.dradenex.TV.util.log;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * A file path for a Uri a picker returned: file:// gives its path; content:// its media
     * DATA column when the provider has one, otherwise a copy in the cache folder.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                String path = c.getString(0);
                // A DATA value counts only if a file still exists there; an empty value or a
                // missing file falls through to the copy.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
            // no DATA column: copy below
        }
        // The timestamp name is the fallback when the provider offers no usable display name.
        String name = "pick_" + System.currentTimeMillis();
        try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !TextUtils.isEmpty(c.getString(0))) {
                // Only the last path segment of the display name is kept, and empty, "." and ".."
                // are refused, so the copy always lands directly in the cache folder.
                String base = new File(c.getString(0)).getName();
                if (!base.isEmpty() && !".".equals(base) && !"..".equals(base)) {
                    name = base;
                }
            }
        } catch (Exception ignored) {
            // keep the generated name
        }
        // An existing cache file of the same name is overwritten.
        File out = new File(context.getCacheDir(), name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
