/*
 * Holds the wallet balance together with the fields of a payment request: app id, partner id,
 * prepay id, package, nonce, time stamp and signature. Every field is set and read through plain
 * accessors with no checks or conversions, so values come back exactly as they were given, and
 * unset fields stay null (or 0.0 for the balance).
 */
package com.dradenex.TV.bean.redpacket;

import java.io.Serializable;

/**
 * The wallet balance, and for a WeChat recharge the pay request data.
 */
public class Balance implements Serializable {
    private double balance;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageX;
    private String nonceStr;
    /**
     * The time stamp is kept as a String, not a number, and is passed on as given.
     */
    private String timeStamp;
    private String sign;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
