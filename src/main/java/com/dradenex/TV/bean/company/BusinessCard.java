/*
 * Holds one user's business card as a serializable record. Through MultiItemEntity, a list adapter
 * from the BaseRecyclerViewAdapterHelper library can show it. Accessors store and return fields
 * unchanged. The only derived reads are isEnable, which turns the int enable into a boolean, and
 * getItemType, which reports the same view type for every card. Keyword tags are held as
 * ExpressionBean objects in keyWords.
 */
package com.dradenex.TV.bean.company;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A business card of a user: person, company, bank data and keyword tags.
 */
public class BusinessCard implements MultiItemEntity, Serializable {
    /**
     * id and userId are separate strings; nothing here checks that either is set.
     */
    private String id;
    private String userId;
    private String userName;
    private String head;
    private String account;
    private String remarkName;
    private String title;
    private String company;
    private String companyNameEnglish;
    private String companyAddress;
    private String industry;
    private String phone;
    private String landline;
    private String mailbox;
    private String website;
    private String introduce;
    /**
     * creditCode, bankAccount and bankOfDeposit are stored as plain text with no format check.
     */
    private String creditCode;
    private String bankAccount;
    private String bankOfDeposit;
    /**
     * corporateStyle and corporateStyleText are kept apart: setting the list does not rebuild the
     * text, and setting the text does not rebuild the list.
     */
    private List<String> corporateStyle;
    private String corporateStyleText;
    /**
     * keyWords may be null. ExpressionBean compares by keyword, so list methods such as contains
     * or remove find a tag by its text whatever its praise count.
     */
    private List<ExpressionBean> keyWords;
    /**
     * openCard, openCorporate, openIndustry and exchangeStatus are raw ints; unlike enable, none
     * of them has a boolean helper here.
     */
    private int openCard;
    private int openCorporate;
    private int openIndustry;
    private int exchangeStatus;
    private int enable;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyNameEnglish() {
        return companyNameEnglish;
    }

    public void setCompanyNameEnglish(String companyNameEnglish) {
        this.companyNameEnglish = companyNameEnglish;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankOfDeposit() {
        return bankOfDeposit;
    }

    public void setBankOfDeposit(String bankOfDeposit) {
        this.bankOfDeposit = bankOfDeposit;
    }

    public List<String> getCorporateStyle() {
        return corporateStyle;
    }

    public void setCorporateStyle(List<String> corporateStyle) {
        this.corporateStyle = corporateStyle;
    }

    public String getCorporateStyleText() {
        return corporateStyleText;
    }

    public void setCorporateStyleText(String corporateStyleText) {
        this.corporateStyleText = corporateStyleText;
    }

    public List<ExpressionBean> getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(List<ExpressionBean> keyWords) {
        this.keyWords = keyWords;
    }

    public int getOpenCard() {
        return openCard;
    }

    public void setOpenCard(int openCard) {
        this.openCard = openCard;
    }

    public int getOpenCorporate() {
        return openCorporate;
    }

    public void setOpenCorporate(int openCorporate) {
        this.openCorporate = openCorporate;
    }

    public int getOpenIndustry() {
        return openIndustry;
    }

    public void setOpenIndustry(int openIndustry) {
        this.openIndustry = openIndustry;
    }

    public int getExchangeStatus() {
        return exchangeStatus;
    }

    public void setExchangeStatus(int exchangeStatus) {
        this.exchangeStatus = exchangeStatus;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        // Reads the same field as getEnable, but only the value 1 counts as enabled. The default
        // 0, and any other number such as 2 or -1, gives false.
        return enable == 1;
    }

    @Override
    public int getItemType() {
        // Always 0, so an adapter that picks layouts by item type puts every card in one layout.
        return 0;
    }
}
