package com.dradenex.TV.call;

/**
 * Event: the follow status of the shown author changed.
 */
public class MessageEventFollowStatus {
    private String followStatus;

    public MessageEventFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }
}
