/*
 * Opens a local file in another app. It checks that the file exists, guesses a MIME type from the
 * extension, wraps the file in a content URI from the app's FileProvider and starts a view intent.
 * A toast is shown when the file is missing or no app can take it.
 */
package com.dradenex.TV.ui.mucfile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ToastUtil;

import java.io.File;
import java.util.Locale;

/**
 * 用系统中能处理该类型的应用打开下载好的文件
 */
public class FileOpenWays {
    private final Context mContext;

    public FileOpenWays(Context context) {
        mContext = context;
    }

    public void openFiles(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtil.showToast(mContext, R.string.file_not_exist);
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file), type == null ? "*/*" : type);
        // NEW_TASK allows starting from a non-activity context; the read grant lets the receiving
        // app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException | android.os.FileUriExposedException e) {
            ToastUtil.showToast(mContext, R.string.file_open_none);
        }
    }
}
