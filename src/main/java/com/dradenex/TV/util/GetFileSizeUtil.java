package com.dradenex.TV.util;

import java.io.File;

public class GetFileSizeUtil {

    /** The file's size as text (see FileUtil.formatFileSize); a missing file gives 0B. */
    public static String getFileSize(File file) {
        return FileUtil.formatFileSize(file != null && file.exists() ? file.length() : 0);
    }
}
