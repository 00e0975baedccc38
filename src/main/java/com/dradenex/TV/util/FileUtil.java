/*
 * File helpers: readable sizes, existence checks, saving bitmaps into app media folders or given
 * paths, a fresh video path, and downloading group files. downLoadFile chooses a target in the
 * download folder, then runs download on an AsyncUtils worker thread. download streams the HTTP
 * body into a ".part" file and renames it to the target only after the copy completes; any throw
 * goes to the error block. mediaDir and getDownloadDir fall back to internal storage when the
 * external folder is unavailable.
 */
package com.dradenex.TV.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.dradenex.TV.MyApplication;
import com.dradenex.TV.ui.mucfile.bean.MucFileBean;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Request;
import okhttp3.Response;

public class FileUtil {

    /** 0B, 512B, 1.5KB, 2.25MB, 1.02GB */
    public static String formatFileSize(long size) {
        if (size < 0) {
            size = 0;
        }
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double v = size;
        int i = -1;
        // The loop divides until the value is under 1024 or the last unit is reached. 1536 becomes
        // 1.5 with i = 0 (KB), and 2359296 becomes 2.25 with i = 1 (MB). The bound on i keeps
        // sizes of 1024 TB and more in TB.
        while (v >= 1024 && i < units.length - 1) {
            v /= 1024;
            i++;
        }
        String s = String.format(Locale.US, "%.2f", v);
        // Trailing zeros and then a bare dot are stripped, so "1.50" becomes "1.5" and "10.00"
        // becomes "10".
        s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        return s + units[i];
    }

    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Saves bitmap in the app's pictures folder under name (PNG for .png, else JPEG); returns the path or null. */
    public static String saveBitmap(Bitmap bitmap, String name) {
        // A file already saved under this name is overwritten.
        File file = new File(mediaDir(Environment.DIRECTORY_PICTURES), name);
        return write(bitmap, file) ? file.getAbsolutePath() : null;
    }

    /** Saves bitmap as dir/name, or at name itself when it is an absolute path. */
    public static void saveFileByBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null || TextUtils.isEmpty(name)) {
            return;
        }
        // When name is absolute, or dir is empty, name is used as the whole path.
        File file = name.startsWith("/") || TextUtils.isEmpty(dir) ? new File(name) : new File(dir, name);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        write(bitmap, file);
    }

    /** A new, unused .mp4 path in the app's movies folder. */
    public static String getRandomVideoFilePath() {
        // A UUID without dashes gives 32 hex characters, so names do not collide in practice. Only
        // the path is returned; no file is created.
        return new File(mediaDir(Environment.DIRECTORY_MOVIES), UUID.randomUUID().toString().replace("-", "") + ".mp4")
                .getAbsolutePath();
    }

    /** Folder that group and collected files are downloaded to. */
    private static File getDownloadDir() {
        // If this public folder cannot be created, for example without storage permission,
        // downloads go to internal storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "mucDown");
        if (!dir.exists() && !dir.mkdirs()) {
            dir = new File(MyApplication.getContext().getFilesDir(), "mucDown");
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Downloads the file's url into the download folder under its name, off the main thread, and
     * tells the user where it was saved. A file already there is not fetched again.
     */
    public static void downLoadFile(MucFileBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
            return;
        }
        // Without a name, the last URL segment is used, query string included: ".../a/b.pdf" gives
        // "b.pdf".
        String given = TextUtils.isEmpty(bean.getName()) ? bean.getUrl().substring(bean.getUrl().lastIndexOf('/') + 1) : bean.getName();
        // Only the part after the last / or \ is kept, so "x/../y.txt" becomes "y.txt" inside the
        // download folder.
        String name = given.substring(Math.max(given.lastIndexOf('/'), given.lastIndexOf('\\')) + 1);
        File target = new File(getDownloadDir(), name);
        // Only the name is compared, so a different file saved under the same name counts as
        // already downloaded.
        if (target.exists()) {
            ToastUtil.showToast(MyApplication.getContext(), "文件已下载：" + target.getAbsolutePath());
            return;
        }
        ToastUtil.showToast(MyApplication.getContext(), "开始下载：" + name);
        // Both blocks run on the worker thread; the first runs only when the second throws.
        AsyncUtils.doAsync(bean, e -> {
            // Deleting the target keeps a failed attempt from making the next call report the file
            // as already downloaded.
            target.delete();
            ToastUtil.showToast(MyApplication.getContext(), "下载失败：" + name);
        }, c -> {
            download(bean.getUrl(), target);
            ToastUtil.showToast(MyApplication.getContext(), "下载完成，已保存到 " + target.getAbsolutePath());
        });
    }

    private static void download(String url, File target) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            // A non-2xx status or a missing body throws, which sends control to downLoadFile's
            // error block.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            // Writing to a side file keeps a partial download from appearing under the final name
            // that downLoadFile checks for.
            File part = new File(target.getPath() + ".part");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            // renameTo reports failure by returning false, so it is turned into an IOException
            // here.
            if (!part.renameTo(target)) {
                throw new IOException("cannot move " + part);
            }
        }
    }

    private static File mediaDir(String type) {
        File dir = MyApplication.getContext().getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(MyApplication.getContext().getFilesDir(), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static boolean write(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        // PNG is lossless and ignores the quality value; any other name is written as JPEG at
        // quality 90.
        boolean png = file.getName().toLowerCase(Locale.US).endsWith(".png");
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
