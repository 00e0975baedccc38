package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * Client configuration the server gives (config): server addresses and switches.
 */
public class ConfigBean implements Serializable {
    /**
     * Collects the client configuration the server sends: base addresses for API, upload and
     * downloads, XMPP connection settings, third-party keys, an Android update descriptor, site
     * and legal text, and two int switches. Every value is only stored and returned, with no
     * parsing, defaults or validation, so consumers decide how to interpret each one.
     */
    private String apiUrl;
    private String uploadUrl;
    private String downloadUrl;
    private String downloadAvatarUrl;
    /**
     * These three fields start with capitals, so a mapper that binds by field name needs the keys
     * spelled exactly XMPPHost, XMPPDomain and XMPPTimeout, or they stay null and 0.
     */
    private String XMPPHost;
    private String XMPPDomain;
    /**
     * XMPPTimeout is an int whose unit is not fixed here; a missing value reads as 0, which
     * callers must not take as a usable timeout without checking.
     */
    private int XMPPTimeout;
    private String address;
    private String baiduAppId;
    private String baiduSecurityKey;
    private String bandCard;
    /**
     * The switch is an int rather than a boolean, so any value is accepted; it reads 0 when the
     * server omits it, and the meaning of each number is left to callers.
     */
    private int isOpenCluster;
    /**
     * The version is kept as a String and never parsed here, so any comparison with the installed
     * version is done by the caller.
     */
    private String androidVersion;
    private String androidAppUrl;
    private String androidExplain;
    private String website;
    private String privacyPolicyPrefix;
    private String companyName;
    private String copyright;
    /**
     * Like isOpenCluster, this is an int switch that defaults to 0 when absent.
     */
    private int enableGoogleFcm;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadAvatarUrl() {
        return downloadAvatarUrl;
    }

    public void setDownloadAvatarUrl(String downloadAvatarUrl) {
        this.downloadAvatarUrl = downloadAvatarUrl;
    }

    public String getXMPPHost() {
        return XMPPHost;
    }

    public void setXMPPHost(String XMPPHost) {
        this.XMPPHost = XMPPHost;
    }

    public String getXMPPDomain() {
        return XMPPDomain;
    }

    public void setXMPPDomain(String XMPPDomain) {
        this.XMPPDomain = XMPPDomain;
    }

    public int getXMPPTimeout() {
        return XMPPTimeout;
    }

    public void setXMPPTimeout(int XMPPTimeout) {
        this.XMPPTimeout = XMPPTimeout;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public void setBaiduAppId(String baiduAppId) {
        this.baiduAppId = baiduAppId;
    }

    public String getBaiduSecurityKey() {
        return baiduSecurityKey;
    }

    public void setBaiduSecurityKey(String baiduSecurityKey) {
        this.baiduSecurityKey = baiduSecurityKey;
    }

    public String getBandCard() {
        return bandCard;
    }

    public void setBandCard(String bandCard) {
        this.bandCard = bandCard;
    }

    public int getIsOpenCluster() {
        return isOpenCluster;
    }

    public void setIsOpenCluster(int isOpenCluster) {
        this.isOpenCluster = isOpenCluster;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getAndroidAppUrl() {
        return androidAppUrl;
    }

    public void setAndroidAppUrl(String androidAppUrl) {
        this.androidAppUrl = androidAppUrl;
    }

    public String getAndroidExplain() {
        return androidExplain;
    }

    public void setAndroidExplain(String androidExplain) {
        this.androidExplain = androidExplain;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPrivacyPolicyPrefix() {
        return privacyPolicyPrefix;
    }

    public void setPrivacyPolicyPrefix(String privacyPolicyPrefix) {
        this.privacyPolicyPrefix = privacyPolicyPrefix;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public int getEnableGoogleFcm() {
        return enableGoogleFcm;
    }

    public void setEnableGoogleFcm(int enableGoogleFcm) {
        this.enableGoogleFcm = enableGoogleFcm;
    }
}
