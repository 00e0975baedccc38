/*
 * Holds the user's privacy switches as ints plus a list of allowed friend sources.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Privacy settings of the user.
 */
public class PrivacySetting implements Serializable {
    /**
     * The four switches are ints taken as given; nothing here maps them to booleans, and each
     * reads 0 when unset.
     */
    private int allowAtt;
    private int allowGreet;
    private int friendsVerify;
    private int isKeepalive;
    /**
     * The list is null when the server omits it, and it may contain null elements, so unboxing an
     * element to int can throw NullPointerException.
     */
    private List<Integer> friendFromListArray;

    public int getAllowAtt() {
        return allowAtt;
    }

    public void setAllowAtt(int allowAtt) {
        this.allowAtt = allowAtt;
    }

    public int getAllowGreet() {
        return allowGreet;
    }

    public void setAllowGreet(int allowGreet) {
        this.allowGreet = allowGreet;
    }

    public int getFriendsVerify() {
        return friendsVerify;
    }

    public void setFriendsVerify(int friendsVerify) {
        this.friendsVerify = friendsVerify;
    }

    public int getIsKeepalive() {
        return isKeepalive;
    }

    public void setIsKeepalive(int isKeepalive) {
        this.isKeepalive = isKeepalive;
    }

    public List<Integer> getFriendFromListArray() {
        return friendFromListArray;
    }

    public void setFriendFromListArray(List<Integer> friendFromListArray) {
        this.friendFromListArray = friendFromListArray;
    }
}
