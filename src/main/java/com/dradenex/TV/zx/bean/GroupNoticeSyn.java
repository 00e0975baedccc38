/*
 * Carries one group resource item, whose kind is given by the type field, as a Serializable object
 * that can nest further items through its own list. Most fields are public and also have getters
 * and setters, so a value can be changed either way. Only resource carries an annotation. The
 * other public fields bind to JSON by name under Jackson's default visibility for public fields.
 */
package com.dradenex.TV.zx.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 群资源 item 跳转公告详情携带信息
 */
public class GroupNoticeSyn implements Serializable {

    /**
     * comment, fileLength, fileName, fileSize, isPraise, msgId, praise and roomJid have no
     * accessors, so code can reach them only as public fields.
     */
    public String comment;
    public long createTime;
    public String fileLength;
    public String fileName;
    public String fileSize;
    public String folderId;

    /**
     * Read by two getters, isForward and getForward, which both return this field.
     */
    public boolean forward;
    public String forwardId;
    /**
     * isMemberDownload, isPublic and isWatchDownload are ints, not booleans, and this class gives
     * their values no meaning.
     */
    public int isMemberDownload;
    /**
     * isPraise and praise are Strings, unlike the int is-flags around them.
     */
    public String isPraise;
    public int isPublic;
    public int isWatchDownload;
    /**
     * Child items of the same class, so entries can nest to any depth. It is null until set, so
     * callers must check before iterating.
     */
    public ArrayList<GroupNoticeSyn> list;
    public String msgId;
    public String nickname;
    /**
     * parentTime is a String, while createTime, time and updateTime are long values.
     */
    public String parentTime;
    public String praise;

    /**
     * The only explicitly annotated field. It holds an object of a type nested inside
     * GroupResources.
     */
    @JsonProperty("resource")
    public GroupResources.InformationDTO.ResourceDTO resource ;

    public String roomJid;
    public String shareId;

    public String text;
    public long time;
    public String title;
    public int type;//1 文件夹 2文件 3文件集合 4转发
    public long updateTime;
    public String url;
    public long userId;

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public GroupResources.InformationDTO.ResourceDTO getResource() {
        return resource;
    }

    public void setResource(GroupResources.InformationDTO.ResourceDTO resource) {
        this.resource = resource;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public ArrayList<GroupNoticeSyn> getList() {
        return list;
    }

    public void setList(ArrayList<GroupNoticeSyn> list) {
        this.list = list;
    }

    public boolean isForward() {
        return forward;
    }

    public String getParentTime() {
        return parentTime;
    }

    public void setParentTime(String parentTime) {
        this.parentTime = parentTime;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }


    public boolean getForward() {
        return this.forward;
    }

    public void setForwardId(String forwardId) {
        this.forwardId = forwardId;
    }

    public String getForwardId() {
        return this.forwardId;
    }

    public void setIsMemberDownload(int isMemberDownload) {
        this.isMemberDownload = isMemberDownload;
    }

    public int getIsMemberDownload() {
        return this.isMemberDownload;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getIsPublic() {
        return this.isPublic;
    }

    public void setIsWatchDownload(int isWatchDownload) {
        this.isWatchDownload = isWatchDownload;
    }

    public int getIsWatchDownload() {
        return this.isWatchDownload;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareId() {
        return this.shareId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return this.time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return this.userId;
    }

}
