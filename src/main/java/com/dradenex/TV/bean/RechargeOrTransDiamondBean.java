/*
 * Carries the result of one recharge or withdrawal order: its id, an amount string, two fee
 * doubles, extra text and a creation time.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * Result of a diamond recharge or withdrawal.
 */
public class RechargeOrTransDiamondBean implements Serializable {
    private String orderId;
    /**
     * damind is a String while the fees are doubles, so it must be parsed before being combined
     * with them.
     */
    private String damind;
    private double fee;
    /**
     * realFee is stored separately from fee, and no relation between the two is enforced here.
     */
    private double realFee;
    private String extra;
    private long createTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDamind() {
        return damind;
    }

    public void setDamind(String damind) {
        this.damind = damind;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getRealFee() {
        return realFee;
    }

    public void setRealFee(double realFee) {
        this.realFee = realFee;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
