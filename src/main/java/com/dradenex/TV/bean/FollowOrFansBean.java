/*
 * Carries one follow or fan entry: both users' ids and names, a follow status and a creation time.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * A follow or fan entry. followStatus: "0" not followed, "1" followed, "2" both.
 */
public class FollowOrFansBean implements Serializable {
    private String userId;
    private String userName;
    private String toUserId;
    private String toUserName;
    /**
     * followStatus is a String, so it must be compared with "0", "1" or "2" using equals and not
     * ==. An unset status is null, not "0", so code that treats a missing value as "not followed"
     * must check for null.
     */
    private String followStatus;
    private long createTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
