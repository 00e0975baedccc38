/*
 * Holds one post: its author's id and nickname, a title, a time, a body of ContentsBean blocks, a
 * separate list of picture strings, and int counters and flags. The body and the picture list are
 * independent fields, so a picture may be in one, in both or in neither, depending on what was
 * set. Every value changes only through its own setter, so nothing here keeps praise in step with
 * isPraise.
 */
package com.dradenex.TV.bean.bbs;

import java.io.Serializable;
import java.util.List;

/**
 * A forum post with its counters.
 */
public class BBSBean implements Serializable {
    private String id;
    private String userId;
    private String nickName;
    private String title;
    private long time;
    /**
     * contents is a List, so the blocks keep the order in which they were set. It stays null until
     * it is set.
     */
    private List<ContentsBean> contents;
    private List<String> picture;
    private int praise;
    /**
     * isPraise, isAllowComment and isPrivate are int flags rather than booleans, and their values
     * are not named in this class.
     */
    private int isPraise;
    private int comment;
    private int forward;
    /**
     * comment, forward, read and collect are int counts, so each can hold at most 2147483647.
     */
    private int read;
    private int collect;
    /**
     * coverSetting is an int whose values are not defined here.
     */
    private int coverSetting;
    private int isAllowComment;
    private int isPrivate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public List<String> getPicture() {
        return picture;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getForward() {
        return forward;
    }

    public void setForward(int forward) {
        this.forward = forward;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getCoverSetting() {
        return coverSetting;
    }

    public void setCoverSetting(int coverSetting) {
        this.coverSetting = coverSetting;
    }

    public int getIsAllowComment() {
        return isAllowComment;
    }

    public void setIsAllowComment(int isAllowComment) {
        this.isAllowComment = isAllowComment;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }
}
