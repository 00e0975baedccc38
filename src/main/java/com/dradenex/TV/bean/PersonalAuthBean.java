/*
 * Carries one person's verification record: identity details, card photo links, bank account data,
 * a review status with a rejection reason, and a few extra text fields. Each of its eighteen
 * fields is a String, filled either by the all-fields constructor or by the empty constructor
 * followed by setters, and read back through matching getters. No method validates, converts or
 * links fields; the class only stores values and formats them in toString.
 */
package com.dradenex.TV.bean;

public class PersonalAuthBean {

    /**
     * Stored as plain text, so spaces and leading zeros are kept exactly as given, and no length
     * or digit check runs here.
     */
    private String bandCard; // 银行卡卡号
    private String content;
    private String downCardUrl;  //反面
    private String id;
    private String idCardLincence;  //身份证号
    /**
     * Kept as a String in whatever format the caller supplies; nothing here parses or compares it
     * as a time.
     */
    private String modifyTime;
    private String name;  //姓名
    private String phoneEmail; //手机号
    /**
     * Set separately from status; no code here ties the two together, so callers must set or clear
     * both themselves.
     */
    private String rejectContent; // 审核不通过原因
    private String screenLicence;       // 手持身份证
    /**
     * Free text, with no fixed set of allowed values defined in this class.
     */
    private String status;
    private String type;
    private String upCardUrl;   //正面
    private String userId;

    /**
     * Held as text like the other fields, so any arithmetic needs the caller to parse it, and a
     * non-numeric value is accepted here.
     */
    private String money;
    private String openBank;    //开户行
    private String bankLoc;    // 开户地址
    private String roomType;   // 房间性质


    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }


    public String getOpenBank() {
        return openBank;
    }

    public void setOpenBank(String openBank) {
        this.openBank = openBank;
    }

    public String getBankLoc() {
        return bankLoc;
    }

    public void setBankLoc(String bankLoc) {
        this.bankLoc = bankLoc;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }


    public String getBandCard() {
        return bandCard;
    }

    public void setBandCard(String bandCard) {
        this.bandCard = bandCard;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownCardUrl() {
        return downCardUrl;
    }

    public void setDownCardUrl(String downCardUrl) {
        this.downCardUrl = downCardUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdCardLincence() {
        return idCardLincence;
    }

    public void setIdCardLincence(String idCardLincence) {
        this.idCardLincence = idCardLincence;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneEmail() {
        return phoneEmail;
    }

    public void setPhoneEmail(String phoneEmail) {
        this.phoneEmail = phoneEmail;
    }

    public String getRejectContent() {
        return rejectContent;
    }

    public void setRejectContent(String rejectContent) {
        this.rejectContent = rejectContent;
    }

    public String getScreenLicence() {
        return screenLicence;
    }

    public void setScreenLicence(String screenLicence) {
        this.screenLicence = screenLicence;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpCardUrl() {
        return upCardUrl;
    }

    public void setUpCardUrl(String upCardUrl) {
        this.upCardUrl = upCardUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Lists the first fourteen fields in declaration order, then money, openBank, bankLoc and
        // roomType; a null field prints as name='null', the same as the text null, and card and ID
        // numbers appear in full.
        return "PersonalAuthBean{" +
                "bandCard='" + bandCard + '\'' +
                ", content='" + content + '\'' +
                ", downCardUrl='" + downCardUrl + '\'' +
                ", id='" + id + '\'' +
                ", idCardLincence='" + idCardLincence + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", name='" + name + '\'' +
                ", phoneEmail='" + phoneEmail + '\'' +
                ", rejectContent='" + rejectContent + '\'' +
                ", screenLicence='" + screenLicence + '\'' +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", upCardUrl='" + upCardUrl + '\'' +
                ", userId='" + userId + '\'' +
                ", money='" + money + '\'' +
                ", openBank='" + openBank + '\'' +
                ", bankLoc='" + bankLoc + '\'' +
                ", roomType='" + roomType + '\'' +
                '}';
    }



    /**
     * Takes all eighteen values by position, in the same order toString uses; since every
     * parameter is a String, swapping two arguments still compiles and stores them in the wrong
     * fields.
     */
    public PersonalAuthBean(String bandCard, String content, String downCardUrl, String id, String idCardLincence, String modifyTime, String name, String phoneEmail, String rejectContent, String screenLicence, String status, String type, String upCardUrl, String userId, String money, String openBank, String bankLoc, String roomType) {
        this.bandCard = bandCard;
        this.content = content;
        this.downCardUrl = downCardUrl;
        this.id = id;
        this.idCardLincence = idCardLincence;
        this.modifyTime = modifyTime;
        this.name = name;
        this.phoneEmail = phoneEmail;
        this.rejectContent = rejectContent;
        this.screenLicence = screenLicence;
        this.status = status;
        this.type = type;
        this.upCardUrl = upCardUrl;
        this.userId = userId;
        this.money = money;
        this.openBank = openBank;
        this.bankLoc = bankLoc;
        this.roomType = roomType;
    }

    /**
     * Leaves every field null until setters fill it.
     */
    public PersonalAuthBean() {
    }
}
