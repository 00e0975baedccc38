/*
 * Pairs a GroupMoveInfo record with a boolean flag. There is no constructor, so the two start as
 * null and false until their setters are called.
 */
package com.dradenex.TV.zx.bean;

/**
 * 监听公告里转换群事件
 */
public class EvnentCombination {

    private GroupMoveInfo groupMoveInfo;
    private boolean isResher;

    public GroupMoveInfo getGroupMoveInfo() {
        return groupMoveInfo;
    }

    public void setGroupMoveInfo(GroupMoveInfo groupMoveInfo) {
        this.groupMoveInfo = groupMoveInfo;
    }

    public boolean isResher() {
        return isResher;
    }

    public void setResher(boolean resher) {
        isResher = resher;
    }
}
