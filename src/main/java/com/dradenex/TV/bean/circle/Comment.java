/*
 * Holds one comment on a message as a plain serializable record whose getters and setters store
 * and return fields unchanged, without checks. isReplaySomeBody works out the reply case from
 * toUserId alone. clone gives a shallow copy whose replies list is the same object as the
 * original's.
 */
package com.dradenex.TV.bean.circle;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * A comment of a message; replies are comments on it.
 */
public class Comment implements Serializable, Cloneable {
    private String commentId;
    private String userId;
    private String nickName;
    private String body;
    /**
     * Of toUserId, toNickname and toBody, only toUserId decides isReplaySomeBody: a comment with
     * toNickname set but toUserId null or empty counts as no reply.
     */
    private String toUserId;
    private String toNickname;
    private String toBody;
    private long time;
    private int praiseCount;
    /**
     * isPraise and praiseStatus are two separate flags, and both default to false. Nothing in this
     * class keeps them in step with each other or with praiseCount.
     */
    private boolean isPraise;
    private boolean praiseStatus;
    private boolean expend;
    /**
     * replies stays null, not an empty list, until setReplies is called, so callers must check for
     * null before iterating.
     */
    private List<RepliesBean> replies;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public String getToBody() {
        return toBody;
    }

    public void setToBody(String toBody) {
        this.toBody = toBody;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public boolean getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public boolean isPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(boolean praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public boolean isExpend() {
        return expend;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
    }

    public List<RepliesBean> getReplies() {
        return replies;
    }

    public void setReplies(List<RepliesBean> replies) {
        this.replies = replies;
    }

    /** A reply to another user. */
    public boolean isReplaySomeBody() {
        // TextUtils.isEmpty is true for both null and an empty string, so either one means the
        // comment is not a reply.
        return !TextUtils.isEmpty(toUserId);
    }

    @Override
    public Comment clone() {
        try {
            // Object.clone copies each field as it is. The strings are immutable and can be
            // shared, but the replies list is the same object, so adding a reply through the clone
            // changes the original too.
            return (Comment) super.clone();
        } catch (CloneNotSupportedException e) {
            // Comment implements Cloneable, so super.clone does not throw here; the catch exists
            // only because the exception is checked.
            throw new AssertionError(e);
        }
    }
}
