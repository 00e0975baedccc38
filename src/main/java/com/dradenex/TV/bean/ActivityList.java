/*
 * Holds one group activity as received: its text and cover, the activity times and its sign-up
 * window, its fee and payee, counts and flags, a list of content items and a list of forward
 * records. Every field is public and also has a getter and setter, so both paths read and write
 * the same value. isFreed is the only method that derives anything. The class and its nested types
 * are Serializable, so a whole ActivityList can be passed around as one object.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group activity (event) with its contents, sign-up window and fee. charge 1 is free, 0 paid (money
 * yuan to payee).
 */
public class ActivityList implements Serializable {
    public String id;
    public String roomId;
    public String userId;
    public String nickname;
    public String title;
    public String text;
    public String cover;
    public String type;
    public String notice;
    public String rule;
    public String address;
    public String contactPhone;
    public String webUrl;
    public String activityGroupId;
    /**
     * The four times are plain longs in whatever unit the data carries; any time the data leaves
     * out stays 0.
     */
    public long time;
    public long endTime;
    public long signUpBegin;
    public long signUpEnd;
    /**
     * 1 marks a free activity and 0 a paid one, which costs money to payee; isFreed reads it.
     */
    public int charge;
    public double money;
    public String payee;
    public String payeeName;
    public int userSize;
    /**
     * These primitive fields default to 0 when the data leaves them out, so a 0 cannot be told
     * apart from a missing value.
     */
    public int isJoin;
    /**
     * These wrapper fields are null when missing; unboxing a null into int or boolean throws
     * NullPointerException, so check for null or compare with equals.
     */
    public Integer isPublic;
    public Integer isMemberDownload;
    public Integer isWatchDownload;
    public Boolean forward;
    public String forwardId;
    /**
     * Both lists can be null when the data has none, so iterate over them only after a null check.
     */
    public List<Contents> contents;
    public List<ForwardInfoList> forwardInfoList;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getActivityGroupId() {
        return activityGroupId;
    }

    public void setActivityGroupId(String activityGroupId) {
        this.activityGroupId = activityGroupId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getSignUpBegin() {
        return signUpBegin;
    }

    public void setSignUpBegin(long signUpBegin) {
        this.signUpBegin = signUpBegin;
    }

    public long getSignUpEnd() {
        return signUpEnd;
    }

    public void setSignUpEnd(long signUpEnd) {
        this.signUpEnd = signUpEnd;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public int getUserSize() {
        return userSize;
    }

    public void setUserSize(int userSize) {
        this.userSize = userSize;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public Integer getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(Integer isPublic) {
        this.isPublic = isPublic;
    }

    public Integer getIsMemberDownload() {
        return isMemberDownload;
    }

    public void setIsMemberDownload(Integer isMemberDownload) {
        this.isMemberDownload = isMemberDownload;
    }

    public Integer getIsWatchDownload() {
        return isWatchDownload;
    }

    public void setIsWatchDownload(Integer isWatchDownload) {
        this.isWatchDownload = isWatchDownload;
    }

    /**
     * Returns the wrapper itself, so it is null whenever forward was never set.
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

    public List<Contents> getContents() {
        return contents;
    }

    public void setContents(List<Contents> contents) {
        this.contents = contents;
    }

    public List<ForwardInfoList> getForwardInfoList() {
        return forwardInfoList;
    }

    public void setForwardInfoList(List<ForwardInfoList> forwardInfoList) {
        this.forwardInfoList = forwardInfoList;
    }

    /**
     * One content item: a numeric id and type, a content string and a file name, each kept as
     * received. It implements Serializable because serializing an ActivityList also writes every
     * element of contents, and a non-serializable element would throw NotSerializableException.
     */
    public static class Contents implements Serializable {
        public int id;
        public int type;
        public String content;
        public String oFileName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getoFileName() {
            return oFileName;
        }

        public void setoFileName(String oFileName) {
            this.oFileName = oFileName;
        }
    }

    /**
     * One forward record, holding a room id, a room jid and a nullable isDownload flag; it is
     * Serializable for the same reason as Contents.
     */
    public static class ForwardInfoList implements Serializable {
        public Integer isDownload;
        public String forwardRoomId;
        public String roomJid;

        public Integer getIsDownload() {
            return isDownload;
        }

        public void setIsDownload(Integer isDownload) {
            this.isDownload = isDownload;
        }

        public String getForwardRoomId() {
            return forwardRoomId;
        }

        public void setForwardRoomId(String forwardRoomId) {
            this.forwardRoomId = forwardRoomId;
        }

        public String getRoomJid() {
            return roomJid;
        }

        public void setRoomJid(String roomJid) {
            this.roomJid = roomJid;
        }
    }

    /** charge 1 is free, 0 charged (as ActiveDetailActivity and ActiveListAdapter read it). */
    public boolean isFreed() {
        // Any value other than 1 counts as not free, not only 0, e.g. a charge the data left
        // unset.
        return charge == 1;
    }
}
