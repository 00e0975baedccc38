/*
 * Holds one collected item, or a folder listing, as a serializable record whose accessors store
 * and return fields unchanged. Data nests three levels deep: this record holds pictureList of
 * FolderInfo, each FolderInfo holds groupShareList of GrounpShareListBean, and each of those
 * carries one emojiId, URL and creation time. No method here fills, sorts or checks these lists,
 * and any of them may be null until its setter runs.
 */
package com.dradenex.TV.bean.collection;

import java.io.Serializable;
import java.util.List;

/**
 * One collected item of the user (collection list), or an album folder with its pictures (pictureList).
 */
public class CollectionEvery implements Serializable {
    private String emojiId;
    private String userId;
    /**
     * type and collectType are two separate ints, both 0 by default; no method here relates them.
     */
    private int type;
    private int collectType;
    private String collectSource;
    private String collectContent;
    /**
     * msg and msgJsonData are both plain strings; nothing here parses msgJsonData.
     */
    private String msg;
    private String msgJsonData;
    private String title;
    private String url;
    private String shareURL;
    private String fileName;
    /**
     * fileSize is a long and fileLength an int; they are kept apart and neither is worked out from
     * the other.
     */
    private long fileSize;
    private int fileLength;
    /**
     * This createTime and the one in GrounpShareListBean are separate values; no code here copies
     * one into the other.
     */
    private long createTime;
    private List<FolderInfo> pictureList;
    /**
     * sameDate is not computed here; it holds whatever its setter was last given, false by
     * default.
     */
    private boolean sameDate;

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public String getCollectSource() {
        return collectSource;
    }

    public void setCollectSource(String collectSource) {
        this.collectSource = collectSource;
    }

    public String getCollectContent() {
        return collectContent;
    }

    public void setCollectContent(String collectContent) {
        this.collectContent = collectContent;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgJsonData() {
        return msgJsonData;
    }

    public void setMsgJsonData(String msgJsonData) {
        this.msgJsonData = msgJsonData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<FolderInfo> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<FolderInfo> pictureList) {
        this.pictureList = pictureList;
    }

    public boolean isSameDate() {
        return sameDate;
    }

    public void setSameDate(boolean sameDate) {
        this.sameDate = sameDate;
    }

    /**
     * One folder in pictureList, with its id, name, newAddNo and the items inside it. newAddNo is
     * stored as given, not counted from groupShareList, so the two can disagree.
     */
    public static class FolderInfo implements Serializable {
        private String folderId;
        private String folderName;
        private int newAddNo;
        private List<GrounpShareListBean> groupShareList;

        public String getFolderId() {
            return folderId;
        }

        public void setFolderId(String folderId) {
            this.folderId = folderId;
        }

        public String getFolderName() {
            return folderName;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public int getNewAddNo() {
            return newAddNo;
        }

        public void setNewAddNo(int newAddNo) {
            this.newAddNo = newAddNo;
        }

        public List<GrounpShareListBean> getGroupShareList() {
            return groupShareList;
        }

        public void setGroupShareList(List<GrounpShareListBean> groupShareList) {
            this.groupShareList = groupShareList;
        }

        /**
         * One picture entry inside a folder. It is nested two levels deep, so outside code names
         * it CollectionEvery.FolderInfo.GrounpShareListBean.
         */
        public static class GrounpShareListBean implements Serializable {
            private String emojiId;
            private String url;
            private long createTime;

            public String getEmojiId() {
                return emojiId;
            }

            public void setEmojiId(String emojiId) {
                this.emojiId = emojiId;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }
        }
    }
}
