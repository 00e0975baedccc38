/*
 * Describes one user's relation to another: both ids, the other side's nick and remark names, a
 * description, two int markers, a company id and a creation time. Setters fill it and getters read
 * it back unchanged.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * The relation of one user to another (the "friends" part of a user reply).
 */
public class AttentionUser implements Serializable {
    /**
     * userId and toUserId are the two ends of the relation; nothing here checks that they are
     * non-null or different.
     */
    private String userId;
    private String toUserId;
    private String toNickName;
    /**
     * Unlike Friend, there is no show-name fallback here, so callers must choose between
     * remarkName and toNickName themselves.
     */
    private String remarkName;
    private String describe;
    /**
     * status and blacklist are plain ints taken as given; no range is enforced, and both read 0
     * until set.
     */
    private int status;
    private int blacklist;
    private int companyId;
    private long createTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(int blacklist) {
        this.blacklist = blacklist;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
