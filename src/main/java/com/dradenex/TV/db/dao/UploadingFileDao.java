package com.dradenex.TV.db.dao;

import com.dradenex.TV.bean.UploadingFile;
import com.dradenex.TV.db.SQLiteHelper.Table;

import java.util.List;

/**
 * Chat files whose upload has started and not finished, per logged-in user (UploadingFile.userId),
 * so their messages can be marked failed after a restart.
 */
public class UploadingFileDao {
    private static UploadingFileDao instance;

    final Table<UploadingFile> mTable = new Table<>("uploading_file", UploadingFile.class, new String[]{"userId", "msgId"});

    public static synchronized UploadingFileDao getInstance() {
        if (instance == null) {
            instance = new UploadingFileDao();
        }
        return instance;
    }

    private UploadingFileDao() {
    }

    public void createUploadingFile(UploadingFile file) {
        if (file.getUserId() == null || file.getMsgId() == null) {
            return;
        }
        mTable.upsert(mTable.values(file, false), "userId = ? AND msgId = ?", file.getUserId(), file.getMsgId());
    }

    /** The upload of the message's file ended (done or given up). */
    public void deleteUploadingFile(String userId, String msgId) {
        mTable.delete("userId = ? AND msgId = ?", userId, msgId);
    }

    public List<UploadingFile> getAllUploadingFiles(String userId) {
        return mTable.query("userId = ?", new String[]{userId}, "_id", null);
    }
}
