/*
 * Holds one side of a resource post: an rid, a body text, a picture list, counters with matching
 * is-flags, and a list of Comment objects. Each counter and its flag are set separately. So praise
 * and isPraise, or collect and isCollect, stay in step only if the caller updates both.
 */
package com.dradenex.TV.bean.bbs;

import com.dradenex.TV.bean.circle.Comment;

import java.io.Serializable;
import java.util.List;

/**
 * What a user needs or provides (one side of a resource).
 */
public class Demands implements Serializable {
    /**
     * rid is kept exactly as given; nothing here ties it to the id of the post that holds this
     * object.
     */
    private String rid;
    private String body;
    private List<String> picture;
    private int praise;
    private int isPraise;
    private int collect;
    private int isCollect;
    private int forward;
    /**
     * comments holds Comment objects from the circle package and stays null until it is set.
     */
    private List<Comment> comments;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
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

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getForward() {
        return forward;
    }

    public void setForward(int forward) {
        this.forward = forward;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
