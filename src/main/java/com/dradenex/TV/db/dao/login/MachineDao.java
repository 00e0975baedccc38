package com.dradenex.TV.db.dao.login;

import com.dradenex.TV.db.SQLiteHelper.Table;

/**
 * The logged-in user's other devices (android, ios, pc, mac, web) and whether each is online, as
 * the device login messages tell.
 */
public class MachineDao {
    private static MachineDao instance;

    final Table<Object> mTable = new Table<>("machine", Object.class, new String[]{"machineName"},
            "machineName", "TEXT", "isOnLine", "INTEGER");

    public static synchronized MachineDao getInstance() {
        if (instance == null) {
            instance = new MachineDao();
        }
        return instance;
    }

    private MachineDao() {
    }

    public void updateMachineOnLineStatus(String machineName, boolean onLine) {
        mTable.upsert(Table.cv("machineName", machineName, "isOnLine", onLine), "machineName = ?", machineName);
    }

    public boolean getMachineOnLineStatus(String machineName) {
        return mTable.count("machineName = ? AND isOnLine = 1", machineName) > 0;
    }

    /** Every device counted offline again (the app went to the background; the next login tells anew). */
    public void resetMachineStatus() {
        mTable.update(Table.cv("isOnLine", 0), null);
    }
}
