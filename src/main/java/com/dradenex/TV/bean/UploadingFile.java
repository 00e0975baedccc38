/*
 * Records one chat upload as four plain fields: a local int id, userId, toUserId and the message
 * id.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * A chat file whose upload was started; kept by UploadingFileDao until it finishes.
 */
public class UploadingFile implements Serializable {
    /**
     * _id is 0 until it is set. Its accessors keep the underscore in their names, as get_id and
     * set_id.
     */
    private int _id;
    private String userId;
    private String toUserId;
    private String msgId;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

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

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
