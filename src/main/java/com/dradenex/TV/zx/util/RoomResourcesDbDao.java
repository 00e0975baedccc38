package com.dradenex.TV.zx.util;

import com.dradenex.TV.db.SQLiteHelper;
import com.dradenex.TV.db.SQLiteHelper.Table;

/**
 * Per room and user, how many new notices, activities, files, videos and images the user has not
 * opened yet (the badges of the room's resource tabs).
 */
public class RoomResourcesDbDao {
    private static final String KEY = "roomId = ? AND userId = ?";

    private static RoomResourcesDbDao instance;

    final Table<RoomResources> mTable = new Table<>("room_resources", RoomResources.class, new String[]{"roomId", "userId"});

    public static synchronized RoomResourcesDbDao getInstance() {
        if (instance == null) {
            instance = new RoomResourcesDbDao();
        }
        return instance;
    }

    private RoomResourcesDbDao() {
    }

    /** The user's counters for the room, or null when nothing new came yet. */
    public RoomResources getUserNoticeNumber(String roomId, String userId) {
        return mTable.queryOne(KEY, new String[]{roomId, userId}, null);
    }

    // isRead: the tab was opened, its counter goes back to 0; else one more new item.

    public void markUserMessageUnReadNoticeNumber(String roomId, String userId, boolean isRead) {
        mark("noticeNumber", roomId, userId, isRead);
    }

    public void markUserMessageUnActivityNumber(String roomId, String userId, boolean isRead) {
        mark("activityNumber", roomId, userId, isRead);
    }

    public void markUserMessageUnReadFileNumber(String roomId, String userId, boolean isRead) {
        mark("fileNumber", roomId, userId, isRead);
    }

    public void markUserMessageUnReadVideoNumber(String roomId, String userId, boolean isRead) {
        mark("videoNumber", roomId, userId, isRead);
    }

    public void markUserMessageUnReadImageNumber(String roomId, String userId, boolean isRead) {
        mark("imageNumber", roomId, userId, isRead);
    }

    private void mark(String column, String roomId, String userId, boolean isRead) {
        if (roomId == null || userId == null) {
            return;
        }
        if (isRead) {
            mTable.update(Table.cv(column, 0), KEY, roomId, userId);
            return;
        }
        mTable.inTransaction(() -> {
            if (mTable.count(KEY, roomId, userId) == 0) {
                RoomResources r = new RoomResources();
                r.roomId = roomId;
                r.userId = userId;
                mTable.insert(r, null);
            }
            SQLiteHelper.getInstance().db(mTable).execSQL("UPDATE room_resources SET " + column + " = " + column
                    + " + 1 WHERE " + KEY, new Object[]{roomId, userId});
        });
    }

    /** The counters of one room for one user. */
    public static class RoomResources {
        private String roomId;
        private String userId;
        private int noticeNumber;
        private int activityNumber;
        private int fileNumber;
        private int videoNumber;
        private int imageNumber;

        public String getRoomId() {
            return roomId;
        }

        public String getUserId() {
            return userId;
        }

        public int getNoticeNumber() {
            return noticeNumber;
        }

        public void setNoticeNumber(int noticeNumber) {
            this.noticeNumber = noticeNumber;
        }

        public int getActivityNumber() {
            return activityNumber;
        }

        public void setActivityNumber(int activityNumber) {
            this.activityNumber = activityNumber;
        }

        public int getFileNumber() {
            return fileNumber;
        }

        public void setFileNumber(int fileNumber) {
            this.fileNumber = fileNumber;
        }

        public int getVideoNumber() {
            return videoNumber;
        }

        public void setVideoNumber(int videoNumber) {
            this.videoNumber = videoNumber;
        }

        public int getImageNumber() {
            return imageNumber;
        }

        public void setImageNumber(int imageNumber) {
            this.imageNumber = imageNumber;
        }
    }
}
