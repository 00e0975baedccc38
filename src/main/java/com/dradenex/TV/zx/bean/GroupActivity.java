/*
 * Holds a room's enterprise page: its id, room id, company name, a content type string, a web url,
 * an int type, an ordered list of content blocks as GroupActivityBean, and a list of image urls.
 * Serializable, which works only because String and GroupActivityBean are Serializable too. The
 * code gives no meaning to type or contentType; these are plain values.
 */
package com.dradenex.TV.zx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The enterprise (corporate style) page of a room.
 */
public class GroupActivity implements Serializable {
    private String id;
    private String roomId;
    private String companyName;
    private String contentType;
    private String webUrl;
    private int type;
    /**
     * The blocks keep their list order; null until set.
     */
    private List<GroupActivityBean> contents;
    private List<String> imageList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<GroupActivityBean> getContents() {
        return contents;
    }

    public void setContents(List<GroupActivityBean> contents) {
        this.contents = contents;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
