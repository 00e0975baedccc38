/*
 * Holds one album folder: its id, name and share id, plus the pictures in it as FolderInfo
 * entries. Both classes are Serializable, so a whole AlbumInfo can be passed as an Intent extra,
 * as SportsCompilationActivity does. Because the picture list is serialized with its folder,
 * FolderInfo has to stay Serializable too. Unset fields are null, or 0 for the numbers.
 */
package com.dradenex.TV.zx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An album folder of a room and its pictures.
 */
public class AlbumInfo implements Serializable {
    private String folderId;
    private String folderName;
    private String shareId;
    /**
     * May be null; SportsCompilationActivity checks for null before iterating it.
     */
    private List<FolderInfo> groupShareList;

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

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public List<FolderInfo> getGroupShareList() {
        return groupShareList;
    }

    public void setGroupShareList(List<FolderInfo> groupShareList) {
        this.groupShareList = groupShareList;
    }

    /**
     * One picture in the folder; url is what the grid loads and what the preview opens.
     */
    public static class FolderInfo implements Serializable {
        private String shareId;
        private String folderId;
        private String url;
        private String nickname;
        /**
         * The code does not fix a unit for time.
         */
        private long time;
        /**
         * Int flags; in the shown code SportsCompilationActivity reads only isPublic, comparing it
         * with 0, and nothing reads the two download flags.
         */
        private int isPublic;
        private int isMemberDownload;
        private int isWatchDownload;

        public String getShareId() {
            return shareId;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }

        public String getFolderId() {
            return folderId;
        }

        public void setFolderId(String folderId) {
            this.folderId = folderId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getIsPublic() {
            return isPublic;
        }

        public void setIsPublic(int isPublic) {
            this.isPublic = isPublic;
        }

        public int getIsMemberDownload() {
            return isMemberDownload;
        }

        public void setIsMemberDownload(int isMemberDownload) {
            this.isMemberDownload = isMemberDownload;
        }

        public int getIsWatchDownload() {
            return isWatchDownload;
        }

        public void setIsWatchDownload(int isWatchDownload) {
            this.isWatchDownload = isWatchDownload;
        }
    }
}
