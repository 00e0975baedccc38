/*
 * Carries one address-book match: the uploader's id and number on one side, and the matched user's
 * id, name, remark and number on the other, plus a status and a registration time. Fields are
 * filled only through setters and nothing is derived.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * A contact of the phone address book the server matched with a user (addressbook/upload).
 * status: 0 waiting for verification, 1 to handle, 2 friends in both books, 3 my friend only, 4 passed, both follow.
 */
public class Contact implements Serializable {
    private String userId;
    /**
     * telephone and toTelephone are stored as given, with no normalising of spaces or prefixes, so
     * any matching on them depends on how the caller formatted them.
     */
    private String telephone;
    private String toUserId;
    private String toUserName;
    private String toRemarkName;
    private String toTelephone;
    /**
     * A plain int; values outside the documented 0–4 are not rejected, and an unset contact reads
     * 0, which the class comment lists as the first state.
     */
    private int status;
    private long registerTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    public String getToRemarkName() {
        return toRemarkName;
    }

    public void setToRemarkName(String toRemarkName) {
        this.toRemarkName = toRemarkName;
    }

    public String getToTelephone() {
        return toTelephone;
    }

    public void setToTelephone(String toTelephone) {
        this.toTelephone = toTelephone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }
}
