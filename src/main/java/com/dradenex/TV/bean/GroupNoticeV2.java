/*
 * Serializable holder for a group's notice and album data: folder fields, lists of activities,
 * shares, notices and nested albums, plus the nested bean types those lists hold.
 * GroupShareListBean and NoticeListBean both carry a forwardInfoList of ForwardInfoListBean. The
 * two album lists hold GroupNoticeV2 itself, so one object can form a tree. Fields are public, and
 * the accessors that exist return and assign them without checks.
 */
package com.dradenex.TV.bean;

import com.dradenex.TV.zx.bean.GroupNoticeSyn;

import java.io.Serializable;
import java.util.List;

public class GroupNoticeV2 implements Serializable {

    public String folderId;
    /**
     * isPublic, userId and type are boxed Integers that stay null when unset; unboxing one into an
     * int then throws NullPointerException.
     */
    public Integer isPublic;
    public String folderName;
    public Integer userId;
    public Integer type;
    public List<ActivityListBean> activityList;
    /**
     * Because this list and groupAlbumList hold GroupNoticeV2 itself, code that walks them must
     * recurse, stopping where a list is null or empty.
     */
    public List<GroupNoticeV2> groupUserAlbumList;
    public List<GroupShareListBean> groupShareList;
    public List<GroupNoticeV2> groupAlbumList;
    public List<NoticeListBean> noticeList;
    /**
     * updateTime and tag are primitives, so they read 0 when never set, unlike the boxed fields
     * above.
     */
    public long updateTime;
    public int tag;

    /**
     * ActivityListBean declares no members of its own; it only adds Serializable to ActivityList,
     * so activityList elements have a type nested here.
     */
    public static class ActivityListBean extends ActivityList implements Serializable {}

    public static class ForwardInfoListBean implements Serializable {

        public String forwardRoomId;
        public Integer isDownload;
        public String roomJid;
    }

    /**
     * GroupShareListBean adds share fields on top of GroupNoticeSyn; isSelect is its only private
     * field and is reached through isSelect and setSelect.
     */
    public static class GroupShareListBean extends GroupNoticeSyn implements Serializable {

        /**
         * isSelect defaults to false when not set.
         */
        private boolean isSelect;
        public List<String> picPath;
        public String msg;//msg带表情
        public String collectContent;//用于中文过滤
        public String shareURL;//视频
        public String fileName;
        public String fileSize;
        public String collectSource;//收藏来源（eg:fm=电台 fj=附件  fz=空间）
        public String emojiId;
        public String comment;//评论
        public String praise;//点赞
        public int collectType;//收藏类型
        public boolean isSameDate; //是否是相同日期,用于添加天时用
        public String roomJid;
        public String msgId;
        public String msgJsonData;
        public String isPraise;//是否点赞
        public String fileLength;
        public List<ForwardInfoListBean> forwardInfoList;

        public String getMsgJsonData() {
            return msgJsonData;
        }

        public void setMsgJsonData(String msgJsonData) {
            this.msgJsonData = msgJsonData;
        }

        public String getShareURL() {
            return shareURL;
        }

        public void setShareURL(String shareURL) {
            this.shareURL = shareURL;
        }

        /**
         * Under JavaBeans naming this pair describes a property called sameDate, while the public
         * field is named isSameDate, so field-based and accessor-based mapping see different
         * names.
         */
        public boolean isSameDate() {
            return isSameDate;
        }

        public void setSameDate(boolean isSameDate) {
            this.isSameDate = isSameDate;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * The parameter shadows the field, so the this. prefix is what makes the assignment reach
         * the field.
         */
        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }

    public static class NoticeListBean implements Serializable{

        public String title;
        /**
         * modifyTime is a boxed Integer that may be null, while time is a primitive long that
         * defaults to 0.
         */
        public Integer modifyTime;
        public Integer isPublic;
        public Boolean forward;
        public String id;
        public String text;
        public Integer isMemberDownload;
        public long time;
        public String forwardId;
        public Integer userId;
        public String roomId;
        public List<String> picPath;
        public List<ForwardInfoListBean> forwardInfoList;
        public String nickname;
        public Integer isWatchDownload;

        /**
         * getForward returns a Boolean that is null when unset, so using it directly in a
         * condition throws NullPointerException.
         */
        public Boolean getForward() {
            return forward;
        }

        public void setForward(Boolean forward) {
            this.forward = forward;
        }

        public String getForwardId() {
            return forwardId;
        }

        public void setForwardId(String forwardId) {
            this.forwardId = forwardId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * These Integer getters pass null through; callers who unbox isMemberDownload, isPublic or
         * isWatchDownload into an int must check for null first.
         */
        public Integer getIsMemberDownload() {
            return isMemberDownload;
        }

        public void setIsMemberDownload(Integer isMemberDownload) {
            this.isMemberDownload = isMemberDownload;
        }

        public Integer getIsPublic() {
            return isPublic;
        }

        public void setIsPublic(Integer isPublic) {
            this.isPublic = isPublic;
        }

        public Integer getIsWatchDownload() {
            return isWatchDownload;
        }

        public void setIsWatchDownload(Integer isWatchDownload) {
            this.isWatchDownload = isWatchDownload;
        }

        public Integer getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(Integer modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<String> getPicPath() {
            return picPath;
        }

        public void setPicPath(List<String> picPath) {
            this.picPath = picPath;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }
    }
}
