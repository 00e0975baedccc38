/*
 * Maps a lowercase file extension to a numeric type code, picks an icon for a code, and formats
 * sizes and timestamps for display. Codes from getFileType feed setFileInco, where code 1 (images)
 * has no case of its own and gets the generic icon; the details screen shows images itself.
 */
package com.dradenex.TV.ui.mucfile;

import android.widget.ImageView;

import com.dradenex.TV.R;
import com.dradenex.TV.util.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 群文件的小工具：文件类型（1 图片 2 音频 3 视频 4 ppt 5 表格 6 文档 7 压缩包 8 文本 9 其他 10 pdf 11 apk）、
 * 类型图标、大小与时间的显示
 */
public class XfileUtils {

    /**
     * 根据后缀名（小写，不带点）得到文件类型
     */
    public static int getFileType(String suffix) {
        // Null and any unlisted extension both give 9; matching is exact, so "PNG" or ".png" also
        // give 9.
        if (suffix == null) return 9;
        switch (suffix) {
            case "png": case "jpg": case "jpeg": case "gif": case "bmp": case "webp":
                return 1;
            case "mp3": case "wav": case "amr": case "aac":
                return 2;
            case "mp4": case "avi": case "mov": case "3gp": case "mkv":
                return 3;
            case "ppt": case "pptx":
                return 4;
            case "xls": case "xlsx": case "xlsm": case "xlsb":
                return 5;
            case "doc": case "docx": case "docm": case "dotx":
                return 6;
            case "rar": case "zip": case "7z":
                return 7;
            case "txt":
                return 8;
            case "pdf":
                return 10;
            case "apk":
                return 11;
            default:
                return 9;
        }
    }

    /**
     * 按文件类型设置图标
     */
    public static void setFileInco(int type, ImageView iv) {
        int res;
        switch (type) {
            case 2: res = R.mipmap.ic_muc_flie_type_y; break;
            case 3: res = R.mipmap.ic_muc_flie_type_v; break;
            case 4: res = R.mipmap.ic_file_type_ppt; break;
            case 5: res = R.mipmap.ic_muc_flie_type_x; break;
            case 6: res = R.mipmap.ic_muc_flie_type_w; break;
            case 7: res = R.mipmap.ic_muc_flie_type_z; break;
            case 8: res = R.mipmap.ic_muc_flie_type_t; break;
            case 10: res = R.mipmap.ic_muc_flie_type_f; break;
            case 11: res = R.mipmap.ic_muc_flie_type_a; break;
            default: res = R.mipmap.ic_muc_flie_type_what; break;
        }
        iv.setImageResource(res);
    }

    /**
     * Delegates all formatting to FileUtil.formatFileSize.
     */
    public static String fromatSize(long size) {
        return FileUtil.formatFileSize(size);
    }

    /**
     * Builds a new SimpleDateFormat on each call, so no formatter is shared between threads; time
     * is milliseconds since the epoch, formatted in the default time zone and locale.
     */
    public static String fromatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
