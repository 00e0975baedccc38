package com.dradenex.TV.zx.util;

import com.dradenex.TV.db.SQLiteHelper.Table;
import com.dradenex.TV.zx.bean.MovementInfo;

import java.util.List;

/**
 * Requests to move a room into another one, by the message type that brought them; status 1 waits
 * for the receiving room's answer, 2 accepted, 3 declined.
 */
public class MovementInfoDao {
    private static MovementInfoDao instance;

    final Table<MovementInfo> mTable = new Table<>("movement_info", MovementInfo.class, new String[]{"id"},
            "msgType", "INTEGER");

    public static synchronized MovementInfoDao getInstance() {
        if (instance == null) {
            instance = new MovementInfoDao();
        }
        return instance;
    }

    private MovementInfoDao() {
    }

    public void saveMovementInfo(MovementInfo info, int msgType) {
        if (info.getId() == null) {
            return;
        }
        android.content.ContentValues cv = mTable.values(info, false);
        cv.put("msgType", msgType);
        mTable.upsert(cv, "id = ?", info.getId());
    }

    /** The requests received by the room with that status and message type, newest first. */
    public List<MovementInfo> getMovementInfo(String roomId, int status, int msgType) {
        return mTable.query("toRoomId = ? AND status = ? AND msgType = ?",
                new String[]{roomId, String.valueOf(status), String.valueOf(msgType)}, "time DESC, _id DESC", null);
    }

    public void updateMovementInfo(String id, int status) {
        mTable.update(Table.cv("status", status), "id = ?", id);
    }
}
